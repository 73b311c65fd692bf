/*
 * Dialog confirm handler on the login screen that closes the dialog and then starts a
 * VersionUpdater update check for the activity, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.util.VersionUpdater;

class LoginPromptCallback implements DialogListener {

    final LoginActivity activity;
    final ConfirmDialog callback;

    LoginPromptCallback(LoginActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
        // A check is started only when no download is in progress, so confirming during a download
        // does not start a second one.
        if(!VersionUpdater.isDownloading()) {
            VersionUpdater updater = new VersionUpdater(activity);
            updater.checkUpdate(activity, true);
        }
    }
}
