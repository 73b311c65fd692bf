/*
 * Confirm handler for the upload dialog: it dismisses and clears the activity's uploadDialog, then
 * asks FileUploader to cancel the posts tied to the captured path.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;
import com.veldafen.upload.FileUploader;

class UploadResultCallback implements DialogListener {

    final IllegalReportActivity activity;
    final String path;

    UploadResultCallback(IllegalReportActivity a_, String p_) {
        activity = a_;
        path = p_;
    }

    @Override
    public void onConfirm() {
        activity.uploadDialog.dismiss();
        activity.uploadDialog = null;
        FileUploader.cancelPosts(path);
    }
}
