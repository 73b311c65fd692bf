/*
 * Cancel button of a register confirm dialog. It only closes the dialog, leaving the register form
 * as it stands.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PhotoRegisterCancelCallback implements DialogListener {
    final PhotoRegisterActivity activity;
    final ConfirmDialog dialog;

    PhotoRegisterCancelCallback(PhotoRegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
    }
}
