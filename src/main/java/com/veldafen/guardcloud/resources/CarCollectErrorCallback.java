/*
 * Dialog handler that closes its confirm dialog and then runs the action chosen by the request
 * code: 221 saves to the cache, 222 submits the upload.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CarCollectErrorCallback implements DialogListener {
	
	final CarCollectActivity activity;
	final ConfirmDialog dialog;
	final int requestCode;
	
	CarCollectErrorCallback(CarCollectActivity activity, ConfirmDialog dialog, int requestCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick() {
		dialog.close();
		// Any other request code only closes the dialog.
		if (requestCode == 221) {
			activity.saveToCache();
		} else if (requestCode == 222) {
			activity.submitUpload();
		}
	}
	
}
