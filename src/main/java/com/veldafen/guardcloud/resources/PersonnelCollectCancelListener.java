/*
 * Cancel handler for a personnel collection confirm dialog; clicking it only closes the dialog and
 * leaves the screen's state alone.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PersonnelCollectCancelListener implements DialogListener {

	final ConfirmDialog dialog;
	final PersonnelCollectActivity activity;

	PersonnelCollectCancelListener(PersonnelCollectActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
	}
}
