/*
 * Confirm handler that closes its dialog and then saves training progress, passing true and the
 * refresh flag.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainDetailRefreshCallback implements DialogListener {

	final TrainDetailActivity activity;

	final ConfirmDialog callback;

	/**
	 * Fixed at construction, so each dialog that needs a different refresh value needs its own
	 * instance.
	 */
	final boolean refresh;

	TrainDetailRefreshCallback(TrainDetailActivity activity,
			ConfirmDialog callback, boolean refresh) {
		this.activity = activity;
		this.callback = callback;
		this.refresh = refresh;
	}

	@Override
	public void onConfirm() {
		callback.dismiss();
		activity.saveTrainProgress(true, refresh);
	}
}
