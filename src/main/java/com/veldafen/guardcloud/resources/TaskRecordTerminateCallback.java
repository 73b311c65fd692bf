/*
 * Confirm callback that closes the dialog and opens the terminate-task screen for the activity's
 * taskId.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TaskRecordTerminateCallback implements DialogListener {

    final TaskRecordListActivity activity;
    final ConfirmDialog dialog;

    TaskRecordTerminateCallback(TaskRecordListActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        Intent intent = new Intent(activity, WJRTerminateTaskActivity.class);
        intent.putExtra("taskId", activity.taskId);
        // Started for a result, so the outcome comes back to this activity's onActivityResult
        // under request code 7788.
        activity.startActivityForResult(intent, 7788);
    }
}
