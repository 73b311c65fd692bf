/*
 * Button handler for the self-patrol dialog that closes the dialog and starts the patrol without
 * recording agreement, unlike the confirm handler, which sets the agreed flag.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class SelfPatrolDismissListener implements DialogListener {
	final SelfPatrolActivity activity;
	final ConfirmDialog callback;

    SelfPatrolDismissListener(SelfPatrolActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick() {
		callback.dismiss();
		activity.startPatrol();
	}
}
