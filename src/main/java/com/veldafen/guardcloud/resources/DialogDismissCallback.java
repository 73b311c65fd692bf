/*
 * Confirm handler that only dismisses the report screen's current confirmDialog and takes no other
 * action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class DialogDismissCallback implements DialogListener {
	final IllegalReportActivity activity;

	DialogDismissCallback(IllegalReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.confirmDialog.dismiss();
	}
}
