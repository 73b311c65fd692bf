/*
 * Confirm handler for a ConfirmDialog that only closes that dialog; the stored
 * AddCarDriverActivity reference is never used in onConfirm.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddCarDriverCallback2 implements DialogListener {

    final AddCarDriverActivity activity;
    final ConfirmDialog callback;

    AddCarDriverCallback2(AddCarDriverActivity a_, ConfirmDialog c_) {
        activity = a_;
        callback = c_;
    }

    @Override
    public void onConfirm() {
        callback.dismiss();
    }
}
