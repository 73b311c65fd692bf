/*
 * Closes the dialog on click; create attaches it to the negative button when no negative listener
 * was set.
 */
package com.veldafen.ui;

import android.view.View;

class NegativeDismissListener implements View.OnClickListener {
	 
	final MessageDialog dialog;
	final MessageDialog.DialogBuilder builder;
	NegativeDismissListener(MessageDialog.DialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
