/*
 * Dialog button handler that dismisses the dialog and uploads the activity's current report bean.
 * Unlike the confirm-send handler, it leaves the session cache flag as it is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CollectCacheDetailSendSuccessListener implements DialogListener {

	final CollectCacheDetailActivity activity;
	final ConfirmDialog     callback;

	CollectCacheDetailSendSuccessListener(CollectCacheDetailActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onButtonClick() {
		callback.dismiss();
		activity.uploadReport(activity.reportBean);
	}
}
