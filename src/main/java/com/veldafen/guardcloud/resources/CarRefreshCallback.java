/*
 * Dialog button callback that closes its ConfirmDialog and then asks CarCollectActivity to take a
 * photo, passing 105.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CarRefreshCallback implements DialogListener {
    final CarCollectActivity activity;
    final ConfirmDialog dialog;

    CarRefreshCallback(CarCollectActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        activity.takePhoto(105);
    }

}
