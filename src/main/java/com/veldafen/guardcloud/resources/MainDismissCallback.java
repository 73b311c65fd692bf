/*
 * Confirm handler for a StarLevelDialog on MainActivity that only dismisses the dialog; the
 * activity reference is never used.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.StarLevelDialog;

class MainDismissCallback implements DialogListener {

    final MainActivity activity;
    final StarLevelDialog callback;

    MainDismissCallback(MainActivity a_, StarLevelDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
    }
}
