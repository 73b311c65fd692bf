/*
 * Cancel handler for the upload progress dialog: it closes and clears the activity's loading
 * dialog, then cancels posts for its file path.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;
import com.veldafen.upload.FileUploader;

class SignUploadCancelCallback implements DialogListener {
    final WantSignActivity activity;
    final String filePath;
    SignUploadCancelCallback(WantSignActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick() {
        if(activity.loadingDialog!=null){
            activity.loadingDialog.dismiss();
            activity.loadingDialog=null;
        }
        // This runs even when the dialog was already gone, so the upload is still cancelled.
        FileUploader.cancelPosts(filePath);
    }
}
