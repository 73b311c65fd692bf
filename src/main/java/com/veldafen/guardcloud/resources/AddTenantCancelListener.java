/*
 * Button handler for the add-tenant confirm dialog: a click dismisses the dialog it was built with
 * and does nothing else.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddTenantCancelListener implements DialogListener {
    final AddRentalHouseTenantActivity activity;
    final ConfirmDialog callback;

    AddTenantCancelListener(AddRentalHouseTenantActivity activity, ConfirmDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.dismiss();
    }
}
