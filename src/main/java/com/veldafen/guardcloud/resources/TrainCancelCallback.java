/*
 * Dialog callback for the training detail screen that only closes the confirm dialog.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class TrainCancelCallback implements DialogListener {

    final TrainDetailActivity activity;
    final ConfirmDialog dialog;

    TrainCancelCallback(TrainDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
    }
}
