/*
 * Confirm callback for the identity selection screen that closes its dialog and then finishes the
 * activity, so confirming also leaves the screen.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class SelectIdentifyFinishCallback implements DialogListener {
    final SelectIdentifyActivity this$0;
    final ConfirmDialog val$progressDialog;

    SelectIdentifyFinishCallback(SelectIdentifyActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$progressDialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$progressDialog.close();
        this.this$0.finish();
    }
}
