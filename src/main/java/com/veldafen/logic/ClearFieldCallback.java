/*
 * Dialog button callback that, when clicked, sets the owning LiveDetectController's progressDialog
 * field to null.
 */
package com.veldafen.logic;

import com.veldafen.dialog.ButtonDialog;

class ClearFieldCallback implements ButtonDialog.ButtonCallback {
    ClearFieldCallback(LiveDetectController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        this.owner.progressDialog = null;
    }

    final LiveDetectController owner;
}
