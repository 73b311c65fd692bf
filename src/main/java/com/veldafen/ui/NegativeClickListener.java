/*
 * Calls the builder's negative listener with the dialog and BUTTON_NEGATIVE when the negative
 * button is clicked.
 */
package com.veldafen.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final MessageDialog.DialogBuilder builder;
	
	NegativeClickListener(MessageDialog.DialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener is read from the builder at click time and must be non-null; the dialog is
		// not dismissed here.
		builder.negativeListener.onClick(dialog,
				DialogInterface.BUTTON_NEGATIVE);

	}
}
