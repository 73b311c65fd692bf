/*
 * Confirm handler for CurrentRecordActivity that closes its dialog first and then calls
 * startRecord, so recording begins only after the user confirms.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecordConfirmCallback implements DialogListener {

    final CurrentRecordActivity activity;
    final ConfirmDialog callback;

    RecordConfirmCallback(CurrentRecordActivity currentRecordActivity, ConfirmDialog confirmDialog) {
        activity = currentRecordActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        activity.startRecord();
    }
}
