/*
 * Adapts a ConfirmDialog to DialogListener by forwarding each onPerform call to it, keeping a
 * reference to the owning VersionUpdater.
 */
package com.veldafen.util;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class DelegatingCallback implements DialogListener {
    final ConfirmDialog callback;
    final VersionUpdater owner;

    DelegatingCallback(VersionUpdater owner, ConfirmDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPerform() {
        this.callback.onPerform();
    }
}
