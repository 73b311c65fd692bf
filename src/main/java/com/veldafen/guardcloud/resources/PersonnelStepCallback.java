/*
 * Confirm-dialog callback that closes the dialog and then runs one action picked by step. 221
 * calls saveCache, 222 calls uploadReport, and any other value does nothing more.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PersonnelStepCallback implements DialogListener {
    final PersonnelCollectActivity activity;
    final ConfirmDialog dialog;
    final int step;

    PersonnelStepCallback(PersonnelCollectActivity activity, ConfirmDialog dialog, int step) {
        this.activity = activity;
        this.dialog = dialog;
        this.step = step;
    }

    @Override
    public void onClick() {
        dialog.close();
        if (step == 221) {
            activity.saveCache();
        } else if (step == 222) {
            activity.uploadReport();
        }
    }
}
