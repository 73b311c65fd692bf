/*
 * On confirm, dismisses the dialog and then opens profile help through the report screen's
 * openProfileHelp.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ReportResetCallback implements DialogListener {
	final IllegalReportActivity activity;
	final ConfirmDialog callback;

	ReportResetCallback(IllegalReportActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
		activity.openProfileHelp();		
	}
}
