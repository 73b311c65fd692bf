/*
 * Dialog button callback for the attachment list that only closes the given confirm dialog and
 * leaves the activity untouched.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TaskAttachCancelCallback implements DialogListener {

    final TaskAttachFileListActivity activity;
    final ConfirmDialog dialog;

    TaskAttachCancelCallback(TaskAttachFileListActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
    }
}
