/*
 * Confirm handler that closes the dialog, clears the activity's confirmDialog field and uploads
 * the bound report.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.dialog.DialogListener;

class CaseInputSaveCallback implements DialogListener {
	
	final CaseInputActivity activity;
	final CollectReportBean bean;
	
	CaseInputSaveCallback(CaseInputActivity activity, CollectReportBean bean) {
		this.activity = activity;
		this.bean = bean;
	}
	
	@Override
	public void onClick() {
		activity.confirmDialog.close();
		// Nulling it before uploadReport means that call finds no confirm dialog open.
		activity.confirmDialog = null;
		activity.uploadReport(bean);
	}
	
}
