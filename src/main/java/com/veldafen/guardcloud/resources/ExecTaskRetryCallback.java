/*
 * On confirm, closes the dialog and runs ExecTaskActivity.checkRangeAndStart with a position and
 * flag.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ExecTaskRetryCallback implements DialogListener {

    final ExecTaskActivity activity;
    final ConfirmDialog callback;
    /**
     * The position and flag are fixed at construction, so the call uses the values from when the
     * dialog was shown.
     */
    final int position;
    final boolean flag;

    ExecTaskRetryCallback(ExecTaskActivity execTaskActivity, ConfirmDialog confirmDialog, int position2, boolean flag2) {
        activity = execTaskActivity;
        callback = confirmDialog;
        position = position2;
        flag = flag2;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        activity.checkRangeAndStart(position, flag);
    }
}
