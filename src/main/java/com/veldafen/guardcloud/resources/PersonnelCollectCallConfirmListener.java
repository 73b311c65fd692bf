/*
 * Dialog handler that dismisses and clears the upload dialog if one is set, then calls
 * FileUploader.cancelPosts with value in every case.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class PersonnelCollectCallConfirmListener implements DialogListener {

	final PersonnelCollectActivity activity;
	final String value;

	PersonnelCollectCallConfirmListener(PersonnelCollectActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onClick() {
		if (activity.uploadDialog != null) {
			activity.uploadDialog.dismiss();
			activity.uploadDialog = null;
		}

		FileUploader.cancelPosts(value);
	}
}
