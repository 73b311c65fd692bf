/*
 * Confirm handler for a ConfirmDialog on MainActivity that only dismisses the dialog; the activity
 * reference is never used.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class MainCancelCallback implements DialogListener {

    final MainActivity activity;
    final ConfirmDialog callback;

    MainCancelCallback(MainActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
    }
}
