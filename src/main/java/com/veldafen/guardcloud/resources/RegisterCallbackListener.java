/*
 * Dialog action for RegisterActivity. A click only closes the ConfirmDialogBuilder passed to the
 * constructor.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

class RegisterCallbackListener implements DialogListener {
    final ConfirmDialogBuilder dialog;
    final RegisterActivity activity;

    RegisterCallbackListener(RegisterActivity activity, ConfirmDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.closeDialog();
    }
}
