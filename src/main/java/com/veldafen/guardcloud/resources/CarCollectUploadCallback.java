/*
 * Dialog handler that dismisses any open progress dialog and then posts a notification carrying
 * the message under the fileupload_action action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CarCollectUploadCallback implements DialogListener {
	
	final CarCollectActivity activity;
	final String message;
	
	CarCollectUploadCallback(CarCollectActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void onClick() {
		// The null check means a repeated click leaves the dialog alone and only resends the
		// notification.
		if (null != activity.progressDialog) {
			activity.progressDialog.dismissDialog();
			activity.progressDialog = null;
		}
		activity.sendNotification(message, "fileupload_action");
		
	}
	
}
