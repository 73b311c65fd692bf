/*
 * Hides the camera view's focus flag by setting it to GONE, so it no longer takes layout space.
 */
package com.veldafen.ui;

import android.view.View;

class HideViewRunnable implements Runnable {
	final CameraView view;
	HideViewRunnable(CameraView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.focusFlagView.setVisibility(View.GONE);
	}

}
