/*
 * Dialog button callback whose only action is closing its confirm dialog, leaving the activity's
 * form state as it was.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PersonnelDismissCallback implements DialogListener {
    final PersonnelCollectActivity activity;
    final ConfirmDialog dialog;

    PersonnelDismissCallback(PersonnelCollectActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
    }
}
