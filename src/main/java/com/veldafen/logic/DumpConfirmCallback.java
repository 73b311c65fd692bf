/*
 * Neutral-button listener that dismisses the dialog and stores the disabled-prompt flag in
 * UserSession, so showUploadDialog returns early afterwards and nothing is uploaded.
 */
package com.veldafen.logic;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class DumpConfirmCallback implements DialogListener {
	final DumpUploader owner;
	final ConfirmDialog dialog; 
	final UserSession prefs;
	
	DumpConfirmCallback(DumpUploader owner, ConfirmDialog dialog, UserSession prefs) {
		this.owner = owner;
		this.dialog = dialog;
		this.prefs = prefs;
	}
	
	@Override
	public void onClick() {
		this.dialog.dismiss();
		this.prefs.setDumpPromptDisabled(true);
	}
}
