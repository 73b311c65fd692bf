/*
 * Confirm callback that ends the self-patrol: it closes the dialog, calls sendOnce on
 * stopButtonHelper, then calls endPatrol with true, in that order.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class SelfPatrolConfirmCallback implements DialogListener {
    final SelfPatrolActivity this$0;
    final ConfirmDialog val$progressDialog;

    SelfPatrolConfirmCallback(SelfPatrolActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$progressDialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$progressDialog.close();
        this.this$0.stopButtonHelper.sendOnce();
        this.this$0.endPatrol(true);
    }
}
