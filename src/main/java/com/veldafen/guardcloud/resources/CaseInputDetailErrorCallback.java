/*
 * Dialog handler that dismisses and clears the activity's progress dialog, then cancels the
 * pending uploader posts keyed by the message.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class CaseInputDetailErrorCallback implements DialogListener {
	
	final CaseInputDetailActivity activity;
	final String message;
	
	CaseInputDetailErrorCallback(CaseInputDetailActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// progressDialog must be set when this runs, since it is dereferenced without a check.
		activity.progressDialog.dismissDialog();
		activity.progressDialog = null;
		FileUploader.cancelPosts(message);
	}
	
}
