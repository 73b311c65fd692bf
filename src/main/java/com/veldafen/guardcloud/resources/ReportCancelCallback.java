/*
 * On confirm, dismisses its dialog and then calls submitReport on the report screen, so confirming
 * here submits the report.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ReportCancelCallback implements DialogListener {
	final IllegalReportActivity activity;
	final ConfirmDialog dialog;

	ReportCancelCallback(IllegalReportActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.submitReport();
	}
}
