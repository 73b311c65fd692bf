/*
 * Confirm handler that closes its dialog and then branches on the progress bar. At 100 or more it
 * opens the training feedback screen with request code 7001; below that, even at 99, it requests
 * the training status again for the stored position and type.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainDetailRetryCallback implements DialogListener {

	final TrainDetailActivity activity;

	final ConfirmDialog callback;

	final int position;

	final int type;

	TrainDetailRetryCallback(TrainDetailActivity activity,
			ConfirmDialog callback, int position, int type) {
		this.activity = activity;
		this.callback = callback;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
		if (activity.progressBar.getProgress() >= 100)
			SuggestionFeedbackActivity.startForTrain(activity, position, 7001);
		else
			activity.requestTrainStatus(position, type, true, false);
	}
}
