/*
 * Whenever a dialog is dismissed, however that happens, this re-enables the report screen's type
 * selector row so it can be tapped again.
 */
package com.veldafen.guardcloud.resources;

import android.content.DialogInterface;

class ButtonEnableOnDismissListener implements DialogInterface.OnDismissListener {
	final IllegalReportActivity activity;

	ButtonEnableOnDismissListener(IllegalReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.typeLayout.setEnabled(true);
	}
}
