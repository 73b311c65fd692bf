/*
 * Starts loading an attached image when it is tapped and shows progress in the name view. An
 * ImageLoadListener built around this listener receives the load events and can reach the views
 * and model held here.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldafen.bean.FileModel;
import com.veldafen.util.ImageDownLoader;

class SignDetailDownloadClickListener implements View.OnClickListener {
	final SignDetailActivity activity;
	final TextView nameView;
	final FileModel model;
	final ImageView imageView;
	final ImageView thumbView;

    SignDetailDownloadClickListener(SignDetailActivity activity, TextView nameView, FileModel model,
									ImageView imageView, ImageView thumbView) {
		this.activity = activity;
		this.nameView = nameView;
		this.model = model;
		this.imageView = imageView;
		this.thumbView = thumbView;
	}

	@Override
	public void onClick(View v) {
		// 未在加载时开始加载并显示进度
		if (nameView.getVisibility() != View.VISIBLE) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText("0%");
			ImageDownLoader loader = ImageDownLoader.getInstance(activity);
			// Caching is turned on for the shared loader before this request.
			loader.setCacheEnabled(true);
			String fileType = model.getFileContentType();
			loader.loadImage(String.valueOf(model.getFileId()), model.getFileName(), fileType, 0, 0, imageView,
					new ImageLoadListener(this));
		}
	}
}
