/*
 * Dismisses and clears the loading dialog of CheckBackActivity, then cancels the uploader posts
 * identified by the message.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class CheckBackErrorCallback implements DialogListener {
	
	final CheckBackActivity activity;
	final String message;
	
	CheckBackErrorCallback(CheckBackActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// loadingDialog is used without a check, so it must be set.
		activity.loadingDialog.dismissDialog();
		activity.loadingDialog = null;
		FileUploader.cancelPosts(message);
	}
	
}
