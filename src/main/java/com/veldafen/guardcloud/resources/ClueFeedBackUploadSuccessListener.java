/*
 * Dialog button handler for a finished upload. If the loading dialog is still set, it is dismissed
 * and cleared, and the stored message is sent as a notification with action fileupload_action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueFeedBackUploadSuccessListener implements DialogListener {

	final ClueFeedBackActivity activity;
	final String          message;

	ClueFeedBackUploadSuccessListener(ClueFeedBackActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onButtonClick() {
		// The notification is sent only inside this check, so a click after the reference is null
		// sends nothing.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
			activity.sendNotification(message, "fileupload_action");
		}

	}
}
