/*
 * Calls the builder's positive listener with the dialog and BUTTON_POSITIVE when the positive
 * button is clicked.
 */
package com.veldafen.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final MessageDialog.DialogBuilder builder;
	
	PositiveClickListener(MessageDialog.DialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener is read from the builder at click time and must be non-null; the dialog is
		// not dismissed here.
		builder.positiveListener.onClick(dialog,
				DialogInterface.BUTTON_POSITIVE);

	}

}
