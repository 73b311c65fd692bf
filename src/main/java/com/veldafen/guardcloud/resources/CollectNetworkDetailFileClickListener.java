/*
 * Starts the download of one attachment when its row is clicked, using the progress text's
 * visibility as a busy flag. The callback it creates holds this listener, so it can reach the same
 * progress view, file model, image view and open button.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.FileModel;
import com.veldafen.util.ImageDownLoader;

class CollectNetworkDetailFileClickListener implements View.OnClickListener {

	final CollectNetworkDetailActivity activity;
	final TextView progressView;
	final FileModel fileModel;
	final ImageView imageView;
	final ImageView openButton;

	CollectNetworkDetailFileClickListener(CollectNetworkDetailActivity activity, TextView progressView, FileModel fileModel, ImageView imageView, ImageView openButton) {
		this.activity = activity;
		this.progressView = progressView;
		this.fileModel = fileModel;
		this.imageView = imageView;
		this.openButton = openButton;
	}

	@Override
	public void onClick(View view) {
		// A visible progress view means a download is already running, so further clicks do
		// nothing until the callback hides it on completion.
		if (this.progressView.getVisibility() != View.VISIBLE) {
			this.progressView.setVisibility(View.VISIBLE);
			this.progressView.setText("0%");
			ImageDownLoader downLoader = ImageDownLoader.getInstance(this.activity);
			// Caching is switched on in the shared downloader instance before the request is made.
			// The file id is passed as a string together with the file name and content type.
			downLoader.setCacheEnabled(true);
			String contentType = this.fileModel.getFileContentType();
			downLoader.loadImage(String.valueOf(this.fileModel.getFileId()), this.fileModel.getFileName(), contentType, 0, 0, this.imageView, new CollectNetworkDetailDownloadCallback(this));
		}

	}
}
