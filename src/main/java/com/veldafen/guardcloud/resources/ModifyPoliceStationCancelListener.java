/*
 * Cancel handler for the modify police station confirm dialog; clicking it only closes the dialog,
 * and nothing is submitted.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ModifyPoliceStationCancelListener implements DialogListener {

	final ModifyPoliceStation station;
	final ConfirmDialog dialog;

	ModifyPoliceStationCancelListener(ModifyPoliceStation station, ConfirmDialog dialog) {
		this.station = station;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
	}

}
