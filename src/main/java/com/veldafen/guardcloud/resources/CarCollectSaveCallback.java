/*
 * Confirm-dialog handler that, besides running save-to-cache (221) or upload (222), turns off
 * further prompts for one prompt interval.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CarCollectSaveCallback implements DialogListener {
	
	final CarCollectActivity activity;
	final ConfirmDialog dialog;
	final UserSession session;
	final int requestCode;
	
	CarCollectSaveCallback(CarCollectActivity activity, ConfirmDialog dialog, UserSession session, int requestCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.session = session;
		this.requestCode = requestCode;
	}
	
	@Override
	public void onClick() {
		dialog.close();
		// The deadline is now plus the session interval in the same millisecond scale, e.g. an
		// interval of 60000 silences the prompt for one minute from this click.
		session.setPromptDisabled(true, System.currentTimeMillis() + session.getPromptInterval());
		if (requestCode == 221) {
			activity.saveToCache();
		} else if (requestCode == 222) {
			activity.submitUpload();
		}
	}
	
}
