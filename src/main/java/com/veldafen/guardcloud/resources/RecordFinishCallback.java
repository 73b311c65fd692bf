/*
 * Confirm handler for CurrentRecordActivity that only dismisses the dialog, and skips even that
 * once the activity is finishing.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecordFinishCallback implements DialogListener {

    final CurrentRecordActivity activity;
    final ConfirmDialog callback;

    RecordFinishCallback(CurrentRecordActivity currentRecordActivity, ConfirmDialog confirmDialog) {
        activity = currentRecordActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        // The isFinishing guard means no dismiss is attempted while the activity is closing.
        if (!activity.isFinishing()) {
            callback.dismiss();
        }
    }
}
