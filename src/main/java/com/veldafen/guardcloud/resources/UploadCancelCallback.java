package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

/**
 * Closes the loading dialog and lets the upload go on as a notification.
 */
class UploadCancelCallback implements DialogListener {

    final WJRPublishTaskActivity activity;

    final String path;

    UploadCancelCallback(WJRPublishTaskActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onButtonClick() {
        // The reference is nulled after closing. The upload keeps running and is reported through
        // a notification.
        activity.loadingDialog.close();
        activity.loadingDialog = null;
        activity.sendNotification(path, "fileupload_action");
    }

}
