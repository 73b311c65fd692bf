/*
 * Confirm button callback on the attachment list: closes the dialog, then plays the file at the
 * path captured at construction through the activity's playFile.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TaskAttachConfirmCallback implements DialogListener {

    final TaskAttachFileListActivity activity;
    final ConfirmDialog dialog;
    final String path;

    TaskAttachConfirmCallback(TaskAttachFileListActivity activity, ConfirmDialog dialog,
            String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onClick() {
        // The dialog is closed first, so it is gone before playback begins.
        dialog.close();
        activity.playFile(path);
    }
}
