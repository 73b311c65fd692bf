/*
 * On confirm, closes the activity's shared mDialog, sets it to null and calls sendNotification
 * with filePath and the fileupload_action string. mDialog must be set when this runs.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.dialog.DialogListener;

class UploadConfirmCallback implements DialogListener {
    final IllegalParkingActivity activity;
    final String filePath;
    
    UploadConfirmCallback(IllegalParkingActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onConfirm() {
        activity.mDialog.close();
        activity.mDialog = null;
        activity.sendNotification(filePath,
                "fileupload_action");
    }
}
