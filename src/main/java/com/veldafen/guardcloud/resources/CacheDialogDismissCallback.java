/*
 * Button callback for a CacheRecordActivity ConfirmDialog that only closes the dialog and changes
 * nothing in the activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class CacheDialogDismissCallback implements DialogListener {
    final CacheRecordActivity activity;
    final ConfirmDialog dialog;

    CacheDialogDismissCallback(CacheRecordActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }

}
