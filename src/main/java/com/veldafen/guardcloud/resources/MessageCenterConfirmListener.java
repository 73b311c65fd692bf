/*
 * Dialog button handler for the message center whose only action is to close the dialog it was
 * built with.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class MessageCenterConfirmListener implements DialogListener {

	final ConfirmDialog dialog;

	final MessageCenterActivity activity;

	MessageCenterConfirmListener(MessageCenterActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
	}

}
