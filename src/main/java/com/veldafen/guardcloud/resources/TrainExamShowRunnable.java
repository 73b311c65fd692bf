/*
 * Runnable that shows the exam progress layout and starts its wheel spinning; it touches views, so
 * it must run on the UI thread.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class TrainExamShowRunnable implements Runnable {

	final TrainExamActivity activity;

	TrainExamShowRunnable(TrainExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.progressWheel.startSpinning();
	}
}
