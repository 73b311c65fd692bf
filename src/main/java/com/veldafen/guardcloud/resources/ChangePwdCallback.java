/*
 * Confirm handler for a dialog shown over LoginActivity: it closes the dialog first, then opens
 * ChangePwdActivity through startForResult with the flag true and the fixed value 111110.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ChangePwdCallback implements DialogListener {

    final LoginActivity activity;
    final ConfirmDialog callback;

    ChangePwdCallback(LoginActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        ChangePwdActivity.startForResult(activity,
                                         true,
                                         111110);
    }
}
