/*
 * Confirm handler that closes the activity's confirm dialog, clears the field, then uploads the
 * CollectReportBean captured when the dialog was built.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.CollectReportBean;
import com.veldafen.dialog.DialogListener;

class ReportSubmitCallback2 implements DialogListener {

    final IllegalReportActivity activity;
    final CollectReportBean bean;

    ReportSubmitCallback2(IllegalReportActivity a_, CollectReportBean b_) {
        activity = a_;
        bean = b_;
    }

    @Override
    public void onConfirm() {
        activity.confirmDialog.dismiss();
        // Nulling the field before the upload leaves no reference to the closed dialog.
        activity.confirmDialog = null;
        activity.uploadReport(bean);
    }
}
