/*
 * Button handler for the self-patrol dialog: on click it closes the dialog, records the user's
 * agreement in the session and then starts the patrol.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class SelfPatrolConfirmListener implements DialogListener {
	final SelfPatrolActivity activity;
	final ConfirmDialog callback;

    SelfPatrolConfirmListener(SelfPatrolActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick() {
		callback.dismiss();
		// The agreement is stored before startPatrol is called.
		UserSession.getInstance(activity).setAgreed(true);
		activity.startPatrol();
	}
}
