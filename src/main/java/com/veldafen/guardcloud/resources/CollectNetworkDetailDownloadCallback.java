/*
 * Download callback for one attachment. It shows the loaded bitmap and reports percent progress in
 * the listener's text view. Once the file is saved, it hides the progress and opens the file with
 * a handler chosen from its type.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veldafen.util.ImageDownLoader;
import com.veldafen.util.StringUtils;

class CollectNetworkDetailDownloadCallback implements ImageDownLoader.LoadListener {

	final CollectNetworkDetailFileClickListener holder;

	CollectNetworkDetailDownloadCallback(CollectNetworkDetailFileClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
		// A null bitmap leaves the image view's current content in place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

	}

	@Override
	public void onProgress(int percent) {
		holder.progressView.setVisibility(View.VISIBLE);
		// The progress text is the percent with a sign appended, so 42 becomes 42%.
		StringBuilder builder = new StringBuilder();
		builder.append(percent);
		builder.append("%");
		holder.progressView.setText(builder.toString());
	}

	@Override
	public void onFileLoaded(String path, ImageView imageView) {
		holder.progressView.setVisibility(View.GONE);
		// When a content type is declared, it decides the handler. If matchesType gives code 0,
		// the file is opened with openFile. Code 1 shows the open button and plays the video. Code
		// 2 opens it as a document.
		if (!StringUtils.isEmpty(holder.fileModel.getFileContentType())) {
			if (StringUtils.matchesType(holder.fileModel.getFileContentType(), 0)) {
				StringUtils.openFile(holder.activity, path, false);
			} else if (StringUtils.matchesType(holder.fileModel.getFileContentType(), 1)) {
				holder.openButton.setVisibility(View.VISIBLE);
				StringUtils.playVideo(holder.activity, path);
			} else if (StringUtils.matchesType(holder.fileModel.getFileContentType(), 2)) {
				StringUtils.openDocument(holder.activity, path);
			}
		} else if (StringUtils.isImageFile(path, 0)) {
			StringUtils.openFile(holder.activity, path, false);
		} else if (StringUtils.matchesType(path, 1)) {
			holder.openButton.setVisibility(View.VISIBLE);
			StringUtils.playVideo(holder.activity, path);
		} else if (StringUtils.matchesType(path, 2)) {
			StringUtils.openDocument(holder.activity, path);
		}

	}
}
