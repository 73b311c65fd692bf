package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * Confirm handler for a recognition dialog that closes it and starts a new capture.
 */
class RecognizeRetakeListener implements DialogListener {
    final RentalHouseCheckInActivity this$0;
    final ConfirmDialog val$dialog;

    RecognizeRetakeListener(RentalHouseCheckInActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$dialog.close();
        // The name is set before openCamera runs, and the millisecond timestamp gives each
        // capture its own file name.
        this.this$0.photoFileName = "rental_" + System.currentTimeMillis() + ".jpg";
        this.this$0.openCamera(101);
    }
}
