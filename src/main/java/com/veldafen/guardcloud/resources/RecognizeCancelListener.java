/*
 * Confirm callback for a dialog on the check-in screen; confirming only closes the dialog and
 * leaves the activity's fields untouched.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RecognizeCancelListener implements DialogListener {
    final RentalHouseCheckInActivity this$0;
    final ConfirmDialog val$dialog;

    RecognizeCancelListener(RentalHouseCheckInActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$dialog.close();
    }
}
