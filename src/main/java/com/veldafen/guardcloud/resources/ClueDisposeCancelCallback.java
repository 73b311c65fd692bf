/*
 * On confirm, dismisses and clears the activity's loading dialog if one is showing, then cancels
 * the posts registered under uploadKey.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class ClueDisposeCancelCallback implements DialogListener {
    final ClueDisposeDetailActivity activity;
    final String uploadKey;

    ClueDisposeCancelCallback(ClueDisposeDetailActivity activity, String uploadKey) {
        this.activity = activity;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onConfirm() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // Nulling the field tells the other callbacks that no dialog is showing, so none
            // dismisses it again.
            activity.loadingDialog = null;
        }
        // The cancel runs even when no dialog was showing.
        FileUploader.cancelPosts(uploadKey);
    }
}
