/*
 * Dialog button handler that only dismisses the activity's video limit dialog and changes no other
 * state.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueFeedBackCancelListener implements DialogListener {

	final ClueFeedBackActivity activity;

	ClueFeedBackCancelListener(ClueFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick() {
		activity.videoLimitDialog.dismiss();
	}
}
