/*
 * Confirm handler for an ExecTaskActivity dialog. Confirming only dismisses the ConfirmDialog it
 * was built with and does not touch the activity's state.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ExecTaskDismissCallback implements DialogListener {

    final ExecTaskActivity activity;
    final ConfirmDialog callback;

    ExecTaskDismissCallback(ExecTaskActivity execTaskActivity, ConfirmDialog confirmDialog) {
        activity = execTaskActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
    }
}
