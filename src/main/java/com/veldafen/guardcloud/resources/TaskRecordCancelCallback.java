/*
 * Dialog callback for the task record screen that only closes the confirm dialog, without touching
 * the activity or starting anything.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TaskRecordCancelCallback implements DialogListener {

    final TaskRecordListActivity activity;
    final ConfirmDialog dialog;

    TaskRecordCancelCallback(TaskRecordListActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
    }
}
