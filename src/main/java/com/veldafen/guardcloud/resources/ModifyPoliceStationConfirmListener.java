/*
 * Confirm handler for the modify police station dialog; it closes the dialog first and then calls
 * submitModify on the screen.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ModifyPoliceStationConfirmListener implements DialogListener {

	final ModifyPoliceStation station;
	final ConfirmDialog dialog;

	ModifyPoliceStationConfirmListener(ModifyPoliceStation station, ConfirmDialog dialog) {
		this.station = station;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
		station.submitModify();
	}

}
