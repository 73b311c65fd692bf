/*
 * On confirm, if the loading dialog is still showing, dismisses and clears it and sends a
 * fileupload_action notification for uploadKey.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueDisposeUploadCallback implements DialogListener {
    final ClueDisposeDetailActivity activity;
    final String uploadKey;

    ClueDisposeUploadCallback(ClueDisposeDetailActivity activity, String uploadKey) {
        this.activity = activity;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onConfirm() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
            // The notification sits inside the null check, so a confirm after the field was
            // cleared sends nothing.
            activity.sendNotification(uploadKey, "fileupload_action");
        }
    }
}
