/*
 * Button callback that drops the updater's reference to its progress dialog by setting
 * progressDialog to null.
 */
package com.veldafen.util;

import com.veldafen.dialog.ButtonDialog;

class ClearDialogRefAction implements ButtonDialog.ButtonCallback {
    final VersionUpdater owner;

    ClearDialogRefAction(VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onPerform() {
        owner.progressDialog = null;
    }
}
