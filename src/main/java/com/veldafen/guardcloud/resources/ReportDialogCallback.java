/*
 * Confirm-dialog action for the report screen that only closes the same dialog it was built with
 * and leaves the activity's state alone.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * 确认对话框回调
 */
class ReportDialogCallback implements DialogListener {
    final ExecTaskReportActivity activity;
    final ConfirmDialog dialog;

    /**
     * @param dialog 弹出框对象
     */
    ReportDialogCallback(ExecTaskReportActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAction() {
        dialog.close();
    }
}
