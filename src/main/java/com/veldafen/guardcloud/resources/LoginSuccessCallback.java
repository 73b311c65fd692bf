/*
 * Confirm handler after login: it closes the dialog, then has LoginActivity load sync data and
 * route onward with a null argument, in that order.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class LoginSuccessCallback implements DialogListener {

    final LoginActivity activity;
    final ConfirmDialog callback;

    LoginSuccessCallback(LoginActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        activity.loadSyncData();
        activity.routeAfterLogin(null);
    }
}
