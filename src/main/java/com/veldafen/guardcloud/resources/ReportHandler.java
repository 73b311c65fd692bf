/*
 * Handler that copies the report activity's address string into its current-address label on
 * message 1 and ignores other codes. It runs on the looper of the thread that created it.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

/**
 * 上报处理类
 */
class ReportHandler extends Handler {
    final ExecTaskReportActivity activity;

    ReportHandler(ExecTaskReportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.currentAddress.setText(activity.address);
        }
    }
}
