/*
 * Dialog button handler on the terminate-task screen that only closes the confirm dialog and
 * leaves the task as it is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TerminateDismissCallback implements DialogListener {

    final WJRTerminateTaskActivity activity;

    final ConfirmDialog dialog;

    TerminateDismissCallback(WJRTerminateTaskActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }

}
