/*
 * Dismisses and clears the submit dialog, then sends the message as a notification under
 * fileupload_action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CaseInputUploadCallback implements DialogListener {
	
	final CaseInputActivity activity;
	final String message;
	
	CaseInputUploadCallback(CaseInputActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// submitDialog must be non-null when clicked.
		activity.submitDialog.dismissDialog();
		activity.submitDialog = null;
		activity.sendNotification(message, "fileupload_action");
	}
	
}
