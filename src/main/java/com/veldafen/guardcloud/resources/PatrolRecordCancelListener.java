/*
 * Cancel handler for a patrol record confirm dialog; clicking it only closes the dialog and leaves
 * the list untouched.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PatrolRecordCancelListener implements DialogListener {

	final ConfirmDialog dialog;
	final PatrolRecordListActivity activity;

	PatrolRecordCancelListener(PatrolRecordListActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
	}
}
