/*
 * Confirm handler that closes its ConfirmDialog and then asks ExecTaskActivity to cancel the task
 * named by the activity's taskId.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ExecTaskResumeCallback implements DialogListener {

    final ExecTaskActivity activity;
    final ConfirmDialog callback;

    ExecTaskResumeCallback(ExecTaskActivity execTaskActivity, ConfirmDialog confirmDialog) {
        activity = execTaskActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        // taskId is read when the user confirms, not when this callback was created.
        activity.cancelTask(activity.taskId);
    }
}
