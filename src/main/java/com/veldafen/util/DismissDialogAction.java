/*
 * Dialog listener that only dismisses the dialog it was built with; the owner updater is stored
 * but not used when performing.
 */
package com.veldafen.util;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class DismissDialogAction implements DialogListener {
   final VersionUpdater owner;
    final ConfirmDialog dialog;

    DismissDialogAction(VersionUpdater owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onPerform() {
        dialog.dismiss();
    }
}
