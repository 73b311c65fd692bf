/*
 * Dialog button callback that closes its ConfirmDialog and does nothing else with the
 * CarCollectActivity it keeps.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CarDismissCallback implements DialogListener {
    final CarCollectActivity activity;
    final ConfirmDialog dialog;

    CarDismissCallback(CarCollectActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }
}
