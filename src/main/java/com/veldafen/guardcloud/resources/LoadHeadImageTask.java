/*
 * Decodes head.jpg from the image file directory. If decoding yields a bitmap, it hands it to
 * SetHeadImageRunnable on the UI thread; a null bitmap leaves the view unchanged.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;

import com.veldafen.util.StringUtils;

class LoadHeadImageTask implements Runnable {
	final GestureLockActivity activity;

	LoadHeadImageTask(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Bitmap bitmap = StringUtils.decodeBitmap(StringUtils
				.toFile(StringUtils.buildPath(StringUtils.FileType.IMAGE, "head.jpg")));
		if (bitmap != null) {
			activity.runOnUiThread(new SetHeadImageRunnable(this, bitmap));
		}
	}
}
