/*
 * Confirm handler that simply dismisses the ConfirmDialog given at construction, without touching
 * the report screen.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PopupDismissCallbackAlt implements DialogListener {
	final IllegalReportActivity activity;
	final ConfirmDialog callback;

	PopupDismissCallbackAlt(IllegalReportActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
	}
}
