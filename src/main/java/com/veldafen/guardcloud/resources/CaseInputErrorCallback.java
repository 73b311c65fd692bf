/*
 * Dismisses and clears the activity's submit dialog, then cancels the uploader posts tied to the
 * message.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class CaseInputErrorCallback implements DialogListener {
	
	final CaseInputActivity activity;
	final String message;
	
	CaseInputErrorCallback(CaseInputActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// submitDialog is used without a check, so it must still be set.
		activity.submitDialog.dismissDialog();
		activity.submitDialog = null;
		FileUploader.cancelPosts(message);
	}
	
}
