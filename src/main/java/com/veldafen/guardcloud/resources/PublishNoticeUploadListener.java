/*
 * Dialog action that closes and clears the activity's loadingDialog, then calls sendNotification
 * with filePath and the "fileupload_action" string.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class PublishNoticeUploadListener implements DialogListener {
    final String filePath;
    final PublishNoticeActivity activity;

    PublishNoticeUploadListener(PublishNoticeActivity context, String filePath) {
        this.activity = context;
        this.filePath = filePath;
    }

    @Override
    public void onClick() {
        // loadingDialog must still be set when this runs; a null field throws
        // NullPointerException.
        activity.loadingDialog.closeDialog();
        activity.loadingDialog = null;
        activity.sendNotification(filePath, "fileupload_action");
    }
}
