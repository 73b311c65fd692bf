/*
 * Dialog button handler that dismisses and clears the upload dialog, then sends the stored message
 * as a notification with action fileupload_action.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CollectCacheDetailUploadCancelListener implements DialogListener {

	final CollectCacheDetailActivity activity;
	final String          message;

	CollectCacheDetailUploadCancelListener(CollectCacheDetailActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onButtonClick() {
		// uploadDialog is dereferenced without a check, so it must still be set when this handler
		// runs.
		activity.uploadDialog.dismiss();
		activity.uploadDialog = null;
		activity.sendNotification(message, "fileupload_action");
	}
}
