/*
 * Confirm handler that only dismisses the ConfirmDialog it was built with. The stored activity is
 * never read, so confirming changes no activity state.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class DismissDialogCallback implements DialogListener {
    final IllegalParkingActivity activity;
    final ConfirmDialog dialog;
    
    DismissDialogCallback(IllegalParkingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
