/*
 * Confirm-dialog callback that closes the dialog first and then calls submitRegister on the photo
 * register activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PhotoRegisterSubmitCallback implements DialogListener {
    final PhotoRegisterActivity activity;
    final ConfirmDialog dialog;

    PhotoRegisterSubmitCallback(PhotoRegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        activity.submitRegister();
    }
}
