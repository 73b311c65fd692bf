/*
 * Dialog handler that dismisses and clears the upload dialog, then sends a fileupload_action
 * notification for value.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class PersonnelCollectUploadConfirmListener implements DialogListener {

	final PersonnelCollectActivity activity;

	final String value;

	PersonnelCollectUploadConfirmListener(PersonnelCollectActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void onClick() {
		// If no upload dialog is set, nothing happens, and no notification is sent.
		if (activity.uploadDialog != null) {
			activity.uploadDialog.dismiss();
			activity.uploadDialog = null;

			activity.sendNotification(value, "fileupload_action");
		}
	}
}
