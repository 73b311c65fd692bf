/*
 * On confirm, closes the activity's shared mDialog, sets it to null and cancels uploads posted for
 * filePath through FileUploader. mDialog must still be set when this runs.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.dialog.DialogListener;
import com.veldafen.upload.FileUploader;

class DialogConfirmCallback implements DialogListener {
    final IllegalParkingActivity activity;
    final String filePath;
    
    DialogConfirmCallback(IllegalParkingActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onConfirm() {
        activity.mDialog.close();
        activity.mDialog = null;
        FileUploader.cancelPosts(filePath);
    }
}
