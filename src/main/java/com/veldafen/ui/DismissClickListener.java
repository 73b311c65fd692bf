/*
 * Closes the dialog on click; create attaches it to the positive button when no positive listener
 * was set.
 */
package com.veldafen.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final MessageDialog dialog;
	final MessageDialog.DialogBuilder builder;
	DismissClickListener(MessageDialog.DialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
