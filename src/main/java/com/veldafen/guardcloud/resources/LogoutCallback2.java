/*
 * Logout confirmation handler for the main screen. After closing the dialog it marks the login
 * state as false, overwrites the session credentials with a new pair built from empty strings and
 * finishes the activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * Clears the stored login and closes the activity.
 */
class LogoutCallback2 implements DialogListener {

    final WJRMainActivity activity;

    final ConfirmDialog dialog;

    LogoutCallback2(WJRMainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        StringUtils.setLoginState(activity, false);
        activity.session.setCredentials(new UserSession.Credentials("", ""));
        activity.finish();
    }

}
