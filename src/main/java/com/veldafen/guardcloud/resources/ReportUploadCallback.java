/*
 * Dialog action for an upload in progress: it closes and clears the loading dialog, then sends a
 * notification with the file name and the fileupload_action tag.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

/**
 * 文件上传任务
 */
class ReportUploadCallback implements DialogListener {
    final ExecTaskReportActivity activity;
    final String fileName;

    /**
     * @param name 正在上传的文件名称
     */
    ReportUploadCallback(ExecTaskReportActivity activity, String name) {
        this.activity = activity;
        this.fileName = name;
    }

    @Override
    public void onAction() {
        activity.loadingDialog.dismissDialog();
        activity.loadingDialog = null;
        activity.sendNotification(fileName, "fileupload_action");//返回通知
    }
}
