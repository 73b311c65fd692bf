/*
 * Confirm handler for a ConfirmDialog on the training detail screen that only closes the dialog
 * and leaves the activity as it is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainDetailDismissCallback implements DialogListener {

	final TrainDetailActivity activity;

	final ConfirmDialog callback;

	TrainDetailDismissCallback(TrainDetailActivity activity,
			ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
	}
}
