/*
 * Confirms sending a cached report. It marks the user session's cache flag as invalid, dismisses
 * the confirm dialog, then uploads the report bean the activity currently holds.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CollectCacheDetailConfirmSendListener implements DialogListener {

	final CollectCacheDetailActivity activity;
	final ConfirmDialog     callback;

	CollectCacheDetailConfirmSendListener(CollectCacheDetailActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onButtonClick() {
		UserSession.getInstance(activity).setCacheValid(false);
		callback.dismiss();
		activity.uploadReport(activity.reportBean);
	}
}
