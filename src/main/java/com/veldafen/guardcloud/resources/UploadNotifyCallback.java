/*
 * Confirm handler for the upload dialog: it dismisses and clears the activity's uploadDialog, then
 * sends the captured message as a notification under "fileupload_action".
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class UploadNotifyCallback implements DialogListener {

    final IllegalReportActivity activity;
    final String message;

    UploadNotifyCallback(IllegalReportActivity a_, String m_) {
        activity = a_;
        message = m_;
    }

    @Override
    public void onConfirm() {
        activity.uploadDialog.dismiss();
        activity.uploadDialog = null;
        activity.sendNotification(message, "fileupload_action");
    }
}
