/*
 * Handles the confirm action of a confirm dialog by closing that same dialog; it keeps the
 * activity and dialog it was created with, and confirming does nothing else.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddCarDriverCallback implements DialogListener {
    final AddCarDriverActivity activity;
    final ConfirmDialog dialog;

    AddCarDriverCallback(AddCarDriverActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.close();
    }
}
