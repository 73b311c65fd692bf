package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.provider.Settings;

import com.veldafen.dialog.DialogListener;

/**
 * "Open Wi-Fi" button of the clue report's large-upload warning: closes the dialog and opens the
 * system Wi-Fi settings, so the report can be sent again on Wi-Fi.
 */
class WifiConfirmCallback implements DialogListener {

	final IllegalReportActivity activity;

	WifiConfirmCallback(IllegalReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.confirmDialog != null) {
			activity.confirmDialog.close();
			activity.confirmDialog = null;
		}
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

}
