/*
 * Confirm handler that closes the dialog, records in UserSession that the record tip has been
 * shown, and then starts recording on CurrentRecordActivity.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecordConfirmSaveCallback implements DialogListener {

    final CurrentRecordActivity activity;
    final ConfirmDialog callback;
    final Context context;

    RecordConfirmSaveCallback(CurrentRecordActivity currentRecordActivity, ConfirmDialog confirmDialog, Context context2) {
        activity = currentRecordActivity;
        callback = confirmDialog;
        context = context2;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        // Stored before startRecord, so the flag stays set even if starting the recording throws.
        UserSession.getInstance(context).setRecordTipShown(true);
        activity.startRecord();
    }
}
