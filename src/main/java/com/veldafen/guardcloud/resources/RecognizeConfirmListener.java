/*
 * Dialog callback on the check-in screen whose onConfirm just closes the bound ConfirmDialog, with
 * no other effect on the activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecognizeConfirmListener implements DialogListener {
    final RentalHouseCheckInActivity this$0;
    final ConfirmDialog val$dialog;

    RecognizeConfirmListener(RentalHouseCheckInActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$dialog.close();
    }
}
