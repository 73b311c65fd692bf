/*
 * Dialog button handler for the register form: it dismisses the confirm dialog built by the given
 * builder and changes no form state.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

class SubmitListener implements DialogListener {
    final ConfirmDialogBuilder builder;
    final WriteRegisterInfoActivity activity;
    SubmitListener(WriteRegisterInfoActivity activity, ConfirmDialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick() {
        builder.dismiss();
    }
}
