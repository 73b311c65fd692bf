/*
 * Confirm handler for deleting in the message center: it closes the dialog first, calls
 * deleteScoreRecords with true, and then writes a debug log line.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class MessageCenterDeleteConfirmListener implements DialogListener {

	final ConfirmDialog dialog;

	final MessageCenterActivity activity;

	MessageCenterDeleteConfirmListener(MessageCenterActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();

		activity.deleteScoreRecords(true);

		StringUtils.log("BaseActivity", "on click delete msg");
	}
}
