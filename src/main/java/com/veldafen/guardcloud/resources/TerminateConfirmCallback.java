/*
 * Confirm handler on the terminate-task screen. It closes the dialog and then asks the activity to
 * terminate the task held in its taskId field, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TerminateConfirmCallback implements DialogListener {

    final WJRTerminateTaskActivity activity;

    final ConfirmDialog dialog;

    TerminateConfirmCallback(WJRTerminateTaskActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        activity.terminateTask(activity.taskId, true);
    }

}
