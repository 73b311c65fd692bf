/*
 * On confirm, moves CurrentRecordActivity's recorder from state 1 to state 3 when the activity is
 * not finishing, then dismisses the dialog in every case.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecordStopCallback implements DialogListener {

    final CurrentRecordActivity activity;
    final ConfirmDialog callback;

    RecordStopCallback(CurrentRecordActivity currentRecordActivity, ConfirmDialog confirmDialog) {
        activity = currentRecordActivity;
        callback = confirmDialog;
    }

    @Override
    public void onConfirm() {
        // A recorder in any other state is left alone, so repeated confirms change nothing after
        // the first.
        if (!activity.isFinishing() && activity.recorder.getState() == 1) {
            activity.recorder.setState(3);
        }
        callback.dismiss();
    }
}
