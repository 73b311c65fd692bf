/*
 * Dialog callback that releases the attachment list's loading dialog and clears the activity's
 * field.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class TaskAttachDismissCallback implements DialogListener {

    final TaskAttachFileListActivity activity;

    TaskAttachDismissCallback(TaskAttachFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Requires a non-null loadingDialog.
        activity.loadingDialog.release();
        activity.loadingDialog = null;
    }
}
