/*
 * Cancel action for an upload: it closes the loading dialog, clears the activity's reference to it
 * and cancels posts for the stored local file path.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

/**
 * 上报取消上传任务
 */
class ReportPathCallback implements DialogListener {
    final ExecTaskReportActivity activity;
    final String path;

    /**
     * @param path 上传文件本地路径
     */
    ReportPathCallback(ExecTaskReportActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onAction() {
        // loadingDialog must still be set when this fires, because it is dismissed before it is
        // cleared.
        activity.loadingDialog.dismissDialog();
        activity.loadingDialog = null;
        FileUploader.cancelPosts(this.path);
    }
}
