/*
 * Dialog handler whose only effect is closing the confirm dialog it was built with, leaving the
 * activity's state unchanged.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CaseInputDetailDismissCallback implements DialogListener {
	
	final CaseInputDetailActivity activity;
	final ConfirmDialog dialog;
	
	CaseInputDetailDismissCallback(CaseInputDetailActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick() {
		dialog.close();
	}
	
}
