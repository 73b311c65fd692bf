/*
 * Cancel button handler for the role application confirm dialog: it only closes the dialog it was
 * built with and sends no register request.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ApplyRoleCancelCallback implements DialogListener {
    final ConfirmDialog callback;
    final ApplyFZRoleActivity activity;
    ApplyRoleCancelCallback(ApplyFZRoleActivity activity, ConfirmDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.dismiss();
    }
}
