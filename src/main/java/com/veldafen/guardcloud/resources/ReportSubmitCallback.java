/*
 * On confirm, clears the session's report-pending flag, dismisses the dialog and submits the
 * report. The flag is cleared before submitReport runs.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ReportSubmitCallback implements DialogListener {
	final IllegalReportActivity activity;
	final ConfirmDialog dialog;

	ReportSubmitCallback(IllegalReportActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// 设置状态为正常
		UserSession.getInstance(activity).setReportPending(false);
		dialog.dismiss();
		activity.submitReport();
	}
}
