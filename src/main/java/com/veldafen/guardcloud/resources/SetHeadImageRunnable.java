/*
 * Puts the decoded head bitmap into the gesture lock screen's userHead view, reaching the activity
 * through the task that created this runnable.
 */
package com.veldafen.guardcloud.resources;

import android.graphics.Bitmap;

class SetHeadImageRunnable implements Runnable {
	final LoadHeadImageTask outer;
	final Bitmap bitmap;

	SetHeadImageRunnable(LoadHeadImageTask outer, Bitmap bitmap) {
		this.outer = outer;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		outer.activity.userHead.setImageBitmap(bitmap);
	}
}
