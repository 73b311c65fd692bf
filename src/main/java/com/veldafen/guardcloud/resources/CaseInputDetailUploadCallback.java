/*
 * Dialog handler that dismisses and clears the progress dialog, then sends the message as a
 * notification under fileupload_action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CaseInputDetailUploadCallback implements DialogListener {
	
	final CaseInputDetailActivity activity;
	final String message;
	
	CaseInputDetailUploadCallback(CaseInputDetailActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// Requires progressDialog to be non-null at click time.
		activity.progressDialog.dismissDialog();
		activity.progressDialog = null;
		
		activity.sendNotification(message, "fileupload_action");
	}
	
}
