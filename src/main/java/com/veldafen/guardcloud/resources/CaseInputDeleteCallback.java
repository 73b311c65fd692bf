/*
 * Confirms deletion of a report: closes the dialog, deletes the bound record, shows a success
 * toast and finishes the detail activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CaseInputDeleteCallback implements DialogListener {
	
	final CaseInputDetailActivity activity;
	final ConfirmDialog dialog;
	final CollectReportBean bean;
	
	CaseInputDeleteCallback(CaseInputDetailActivity activity, ConfirmDialog dialog, CollectReportBean bean) {
		this.activity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}
	
	@Override
	public void onClick() {
		dialog.close();
		activity.deleteRecord(bean);
		activity.showToast(R.string.delete_success);
		// finish() runs last, after the record is deleted and the toast is queued.
		activity.finish();
	}
	
}
