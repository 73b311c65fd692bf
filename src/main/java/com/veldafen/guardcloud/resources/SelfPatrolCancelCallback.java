/*
 * Callback for a self-patrol dialog whose onConfirm only closes the dialog and leaves the
 * activity's fields as they were.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class SelfPatrolCancelCallback implements DialogListener {
    final SelfPatrolActivity this$0;
    final ConfirmDialog val$progressDialog;

    SelfPatrolCancelCallback(SelfPatrolActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$progressDialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$progressDialog.close();
    }
}
