/*
 * Confirm handler for a ConfirmDialog on the training exam screen; it only closes the dialog and
 * leaves the exam state as it is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainExamDismissCallback implements DialogListener {

	final TrainExamActivity activity;

	final ConfirmDialog callback;

	TrainExamDismissCallback(TrainExamActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
	}
}
