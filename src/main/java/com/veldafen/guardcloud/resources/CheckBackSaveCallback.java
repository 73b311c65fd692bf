/*
 * Dismisses and clears the loading dialog, then sends the message as a notification under
 * fileupload_action; loadingDialog must be set when clicked.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CheckBackSaveCallback implements DialogListener {
	
	final CheckBackActivity activity;
	final String message;
	
	CheckBackSaveCallback(CheckBackActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		activity.loadingDialog.dismissDialog();
		activity.loadingDialog = null;
		activity.sendNotification(message, "fileupload_action");
	}
	
}
