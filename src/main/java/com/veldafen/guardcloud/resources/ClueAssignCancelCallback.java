/*
 * On confirm, dismisses and clears the activity's progress dialog if one is showing, then cancels
 * the posts registered under uploadKey.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.upload.FileUploader;
import com.veldafen.dialog.DialogListener;

class ClueAssignCancelCallback implements DialogListener {
    final ClueAssignActivity activity;
    final String uploadKey;

    ClueAssignCancelCallback(ClueAssignActivity activity, String uploadKey) {
        this.activity = activity;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onConfirm() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Nulling the field tells the other callbacks that no dialog is showing, so none
            // dismisses it again.
            activity.progressDialog = null;
        }
        // The cancel runs even when no dialog was showing.
        FileUploader.cancelPosts(uploadKey);
    }
}
