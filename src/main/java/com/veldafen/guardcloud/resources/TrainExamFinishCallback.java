/*
 * Confirm handler that closes its dialog, syncs the pause status and then finishes the exam
 * activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainExamFinishCallback implements DialogListener {

	final TrainExamActivity activity;

	final ConfirmDialog callback;

	TrainExamFinishCallback(TrainExamActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
		// Runs before finish so the sync happens while the activity is still open.
		activity.syncPauseStatus();
		activity.finish();
	}
}
