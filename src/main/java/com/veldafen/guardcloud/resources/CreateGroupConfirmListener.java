/*
 * Confirm handler for group creation. It dismisses the dialog first, then calls the activity's
 * submit.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CreateGroupConfirmListener implements DialogListener {

	final CreateGroupActivity activity;
	final ConfirmDialog callback;

	CreateGroupConfirmListener(CreateGroupActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onButtonClick() {
		callback.dismiss();
		activity.submit();
	}
}
