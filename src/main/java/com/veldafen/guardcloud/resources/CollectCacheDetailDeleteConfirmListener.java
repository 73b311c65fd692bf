/*
 * Confirms deleting a report. It dismisses the dialog, deletes the given bean through the
 * activity, shows a success toast and finishes the activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CollectCacheDetailDeleteConfirmListener
		implements DialogListener {

	final CollectCacheDetailActivity activity;
	final ConfirmDialog callback;
	final CollectReportBean bean;

	CollectCacheDetailDeleteConfirmListener(CollectCacheDetailActivity activity, ConfirmDialog callback, CollectReportBean bean) {
		this.activity = activity;
		this.callback = callback;
		this.bean = bean;
	}

	@Override
	public void onButtonClick() {
		// finish runs last, so the deletion and the toast request both happen while the activity
		// is still running.
		callback.dismiss();
		activity.deleteReport(bean);
		activity.showToast(R.string.delete_success);
		activity.finish();
	}
}
