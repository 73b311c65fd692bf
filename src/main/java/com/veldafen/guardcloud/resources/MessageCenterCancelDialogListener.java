/*
 * Cancel-button handler for a message center confirm dialog: clicking it just closes the dialog
 * and changes no screen state.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class MessageCenterCancelDialogListener implements DialogListener {

	final ConfirmDialog dialog;
	final MessageCenterActivity activity;

	MessageCenterCancelDialogListener(MessageCenterActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick() {
		dialog.close();
	}
}
