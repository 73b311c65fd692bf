/*
 * Logout confirm handler: after closing the dialog it clears local data, passing false, sets empty
 * user name and password credentials on the session manager, and finishes MainActivity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;

class LogoutCallback implements DialogListener {

    final MainActivity activity;
    final ConfirmDialog callback;

    LogoutCallback(MainActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        StringUtils.clearLocalData(activity, false);
        // Empty strings replace the saved credentials.
        activity.userSessionManager.setCredentials(new UserSession.Credentials("", ""));
        activity.finish();
    }
}
