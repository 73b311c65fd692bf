/*
 * On confirm, if the progress dialog is still showing, dismisses and clears it and sends a
 * fileupload_action notification for uploadKey.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueAssignUploadCallback implements DialogListener {
    final ClueAssignActivity activity;
    final String uploadKey;

    ClueAssignUploadCallback(ClueAssignActivity activity, String uploadKey) {
        this.activity = activity;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onConfirm() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
            // The notification sits inside the null check, so a confirm after the field was
            // cleared sends nothing.
            activity.sendNotification(uploadKey, "fileupload_action");
        }
    }
}
