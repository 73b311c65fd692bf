/*
 * Cancel action on the gesture lock screen: turns the lock setting off, reports RESULT_CANCELED to
 * the caller and closes the screen.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.view.View;

class CancelGestureClickListener implements View.OnClickListener {
	final GestureLockActivity activity;

	CancelGestureClickListener(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.settings.setLockEnabled(false);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
