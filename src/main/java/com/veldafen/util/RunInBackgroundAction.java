/*
 * Listener for the progress dialog's background button: it shows a short toast on the updater's
 * activity, dismisses the dialog it was given and starts the update service through the updater.
 */
package com.veldafen.util;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;

class RunInBackgroundAction implements DialogListener {
    final VersionUpdater owner;
    final ConfirmDialogBuilder progressDialog;

    RunInBackgroundAction(VersionUpdater owner, ConfirmDialogBuilder progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPerform() {
        ToastUtils.showShortRes(owner.activity, R.string.exec_onbackgroud);
        progressDialog.dismiss();
        owner.startUpdateService();
    }
}
