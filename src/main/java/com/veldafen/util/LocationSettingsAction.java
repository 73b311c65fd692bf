/*
 * Dialog listener that dismisses the dialog and opens the system location settings screen for a
 * result under requestCode, so the activity receives that code in onActivityResult.
 */
package com.veldafen.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

final class LocationSettingsAction implements DialogListener {
    final ConfirmDialog dialog;
    final Activity activity;
    final int requestCode;

    LocationSettingsAction(ConfirmDialog dialog, Activity activity, int requestCode) {
        this.dialog = dialog;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPerform() {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the location settings action, the same intent is retried
            // with the general settings action; any failure there is ignored and nothing opens.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e1) {
            }
        }
    }
}
