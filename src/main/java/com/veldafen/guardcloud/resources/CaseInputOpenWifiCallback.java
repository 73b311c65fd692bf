package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.provider.Settings;

import com.veldafen.dialog.DialogListener;

/**
 * "Open Wi-Fi" button of the large-upload warning: closes the dialog and opens the system Wi-Fi
 * settings, so the upload can be started again on Wi-Fi.
 */
class CaseInputOpenWifiCallback implements DialogListener {

	final CaseInputActivity activity;

	CaseInputOpenWifiCallback(CaseInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.confirmDialog.close();
		activity.confirmDialog = null;
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

}
