/*
 * Handler that closes and clears the activity's loading dialog and sends a fileupload_action
 * notification for its file.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class SignUploadDoneCallback implements DialogListener {
    final WantSignActivity activity;
    final String filePath;
    SignUploadDoneCallback(WantSignActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onClick() {
        // After a cancel or an earlier click, loadingDialog is null, so nothing is sent; the
        // notification fires at most once per dialog.
        if(activity.loadingDialog!=null){
            activity.loadingDialog.dismiss();
            activity.loadingDialog=null;
            activity.sendNotification(filePath, "fileupload_action");
        }
    }
}
