/*
 * Closes the activity's confirmDialog; the field is read when clicked, not when the callback is
 * built.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class CaseInputDismissCallback implements DialogListener {
	
	final CaseInputActivity activity;
	
	CaseInputDismissCallback(CaseInputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick() {
		activity.confirmDialog.close();
	}
	
}
