package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * 照相录入弹窗
 */
class PersonnelPhotoCallback implements DialogListener {
    final PersonnelCollectActivity activity;
    final ConfirmDialog dialog;

    PersonnelPhotoCallback(PersonnelCollectActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        // The name is set on the activity before openCamera(101) starts, and the millisecond
        // timestamp gives each capture a distinct file name.
        activity.currentPhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
        activity.openCamera(101);
    }
}
