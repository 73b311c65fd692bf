/*
 * Closes the confirming dialog, then prepares and starts a photo capture on the add-car-driver
 * screen.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddCarDriverPhotoCallback implements DialogListener {

	final AddCarDriverActivity activity;

	final ConfirmDialog dialog;

	AddCarDriverPhotoCallback(AddCarDriverActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
		// The file name comes from the current millisecond time, e.g. personnelPhoto_123.jpg.
		activity.pendingPhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
		activity.capturePhoto(101);
	}
}
