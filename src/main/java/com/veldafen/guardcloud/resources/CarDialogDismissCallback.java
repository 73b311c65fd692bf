/*
 * Button callback for a CarCollectActivity ConfirmDialog that only closes the dialog, with no
 * change to activity state.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CarDialogDismissCallback implements DialogListener {
    final CarCollectActivity activity;
    final ConfirmDialog dialog;

    CarDialogDismissCallback(CarCollectActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }

}
