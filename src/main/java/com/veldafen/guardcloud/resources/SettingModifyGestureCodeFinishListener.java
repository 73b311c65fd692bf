package com.veldafen.guardcloud.resources;

import android.view.View;

class SettingModifyGestureCodeFinishListener implements View.OnClickListener {
	final SettingModifyGestureCodeActivity activity;

    SettingModifyGestureCodeFinishListener(SettingModifyGestureCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The gesture lock is turned off first unless a gesture is stored, then the screen closes.
		activity.disableGestureLock();
		activity.finish();
	}
}
