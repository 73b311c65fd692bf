/*
 * Cancel handler for the group creation confirm dialog. It dismisses the dialog, then finishes the
 * activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CreateGroupCancelListener implements DialogListener {

	final CreateGroupActivity activity;
	final ConfirmDialog     callback;

	CreateGroupCancelListener(CreateGroupActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onButtonClick() {
		callback.dismiss();
		activity.finish();
	}
}
