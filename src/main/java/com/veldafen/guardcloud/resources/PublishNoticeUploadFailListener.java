/*
 * Dialog action for a file upload. It closes the activity's loadingDialog, clears that field, and
 * cancels posts for filePath through FileUploader.cancelPosts.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class PublishNoticeUploadFailListener implements DialogListener {
    final String filePath;
    final PublishNoticeActivity activity;

    PublishNoticeUploadFailListener(PublishNoticeActivity context, String filePath) {
        this.activity = context;
        this.filePath = filePath;
    }

    @Override
    public void onClick() {
        activity.loadingDialog.closeDialog();
        activity.loadingDialog = null;
        FileUploader.cancelPosts(filePath);
    }
}
