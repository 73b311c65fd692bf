/*
 * Confirm handler on the login screen that closes the dialog, then opens ModifyPhoneActivity with
 * the fixed value 103.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ModifyPhoneCallback implements DialogListener {

    final LoginActivity activity;
    final ConfirmDialog callback;

    ModifyPhoneCallback(LoginActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        ModifyPhoneActivity.start(activity, 103);
    }
}
