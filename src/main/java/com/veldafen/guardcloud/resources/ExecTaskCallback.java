/*
 * Dialog listener for ExecTaskActivity whose confirm action only dismisses the ConfirmDialog it
 * was built with and leaves the activity's state as it is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ExecTaskCallback implements DialogListener {
    final ExecTaskActivity activity;
    final ConfirmDialog callback;

    ExecTaskCallback(ExecTaskActivity execTaskActivity, ConfirmDialog confirmDialog) {
        activity = execTaskActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
    }
}
