/*
 * Dialog button handler for an upload in progress on the publish-task screen. path selects which
 * FileUploader posts are cancelled. loadingDialog must be non-null when the button is clicked,
 * since it is closed without a check.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

/**
 * Closes the loading dialog and cancels the upload.
 */
class UploadAbortCallback implements DialogListener {

    final WJRPublishTaskActivity activity;

    final String path;

    UploadAbortCallback(WJRPublishTaskActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onButtonClick() {
        activity.loadingDialog.close();
        activity.loadingDialog = null;
        FileUploader.cancelPosts(path);
    }

}
