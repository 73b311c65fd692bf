/*
 * Dialog button handler that only dismisses the confirm dialog it was built with and leaves the
 * activity untouched.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CollectCacheDetailCancelListener implements DialogListener {

	final CollectCacheDetailActivity activity;
	final ConfirmDialog     callback;

	CollectCacheDetailCancelListener(CollectCacheDetailActivity activity, ConfirmDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onButtonClick() {
		callback.dismiss();
	}
}
