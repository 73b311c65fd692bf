/*
 * Closes the dialog, then starts an image capture for the first photo slot.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PhotoRegisterCaptureCallback implements DialogListener {
    final PhotoRegisterActivity activity;
    final ConfirmDialog dialog;

    PhotoRegisterCaptureCallback(PhotoRegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        // A fresh timestamped regICCard path is stored on the activity before pickImage, which
        // receives that path with request code 100 and the real_img_one view.
        activity.tempPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "regICCard_" + System.currentTimeMillis() + ".jpg");
        activity.pickImage(activity.tempPhotoPath, 100, R.id.real_img_one);
    }
}
