/*
 * Dialog callback that releases the attachment list's loading dialog and drops the activity's
 * reference to it.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class TaskAttachCloseCallback implements DialogListener {

    final TaskAttachFileListActivity activity;

    TaskAttachCloseCallback(TaskAttachFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Requires a non-null loadingDialog.
        activity.loadingDialog.release();
        activity.loadingDialog = null;
    }
}
