/*
 * Dialog handler that tears down the activity's progress dialog, if one is open, and then cancels
 * the uploader posts identified by the stored message.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class CarCollectDownloadErrorCallback implements DialogListener {
	
	final CarCollectActivity activity;
	final String message;
	
	CarCollectDownloadErrorCallback(CarCollectActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		if (null != activity.progressDialog) {
			activity.progressDialog.dismissDialog();
			// Nulling the field lets later checks see that no progress dialog is open.
			activity.progressDialog = null;
		}
		FileUploader.cancelPosts(message);
	}
	
}
