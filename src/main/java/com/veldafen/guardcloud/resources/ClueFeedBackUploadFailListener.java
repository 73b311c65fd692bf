/*
 * Dialog button handler for a failed upload. If a loading dialog is set, it is dismissed and
 * cleared, and then pending posts for the stored path are cancelled.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class ClueFeedBackUploadFailListener implements DialogListener {

	final ClueFeedBackActivity activity;
	final String path;

	ClueFeedBackUploadFailListener(ClueFeedBackActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onButtonClick() {
		// The null check makes a repeated click harmless once the dialog reference is cleared.
		// Cancellation runs in either case.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}

		FileUploader.cancelPosts(path);
	}
}
