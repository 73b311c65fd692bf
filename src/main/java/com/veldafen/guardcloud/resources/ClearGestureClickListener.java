/*
 * Clears the saved gesture by storing an empty string, turns the gesture flag off through
 * StringUtils and closes the screen without setting a result.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.util.StringUtils;

class ClearGestureClickListener implements View.OnClickListener {
	final GestureLockActivity activity;

	ClearGestureClickListener(GestureLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.settings.setGesture(activity, "");
		StringUtils.setGestureEnabled(activity, false);
		activity.finish();
	}
}
