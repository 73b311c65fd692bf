/*
 * A dialog listener that dismisses its dialog and then has the DumpUploader upload the dump file;
 * DumpUploader wires it to the positive button.
 */
package com.veldafen.logic;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class DumpCancelCallback implements DialogListener {
	final DumpUploader owner;
	final ConfirmDialog dialog; 
	DumpCancelCallback(DumpUploader owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick() {
		this.dialog.dismiss();
		this.owner.checkAndUpload();
	}
}
