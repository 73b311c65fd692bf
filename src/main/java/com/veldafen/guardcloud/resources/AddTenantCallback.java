/*
 * Dialog callback for the add-tenant screen whose confirm action only closes the dialog it was
 * built with, leaving the held activity unchanged.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddTenantCallback implements DialogListener {
    final AddRentalHouseTenantActivity this$0;
    final ConfirmDialog val$progressDialog;

    AddTenantCallback(AddRentalHouseTenantActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$progressDialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$progressDialog.close();
    }
}
