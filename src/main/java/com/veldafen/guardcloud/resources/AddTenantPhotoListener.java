package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class AddTenantPhotoListener implements DialogListener {
    final AddRentalHouseTenantActivity activity;
    final ConfirmDialog callback;

    AddTenantPhotoListener(AddRentalHouseTenantActivity activity, ConfirmDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.dismiss();
        // The timestamp gives each capture a distinct file name, and photoName is set before
        // launchCamera receives it.
        activity.photoName = "rentalPhoto_" + System.currentTimeMillis() + ".jpg";
        activity.launchCamera(activity.photoName, 102);
    }
}
