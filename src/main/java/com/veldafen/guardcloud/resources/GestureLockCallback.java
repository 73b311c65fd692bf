/*
 * On confirm, sets the app-wide gestureUnlocked flag to false, enables the lock setting, then
 * dismisses the dialog it was given.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class GestureLockCallback implements DialogListener {
	final GestureLockActivity activity;
	final ConfirmDialog callback;

	GestureLockCallback(GestureLockActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		GuardApplication.gestureUnlocked = false;
		activity.settings.setLockEnabled(true);
		callback.dismiss();
	}
}
