/*
 * Moves gesture setup to step 2: highlights the pending pattern, prompts for the gesture again and
 * then runs handleStep. step is assigned before handleStep is called.
 */
package com.veldafen.guardcloud.resources;

class ResetGestureRunnable implements Runnable {
	final GestureLockActivity activity;

	ResetGestureRunnable(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.step = 2;
		activity.highlightTips(activity.pendingPattern);
		activity.showActionText(true, activity.getString(R.string.please_gesture_again));
		activity.handleStep();
	}
}
