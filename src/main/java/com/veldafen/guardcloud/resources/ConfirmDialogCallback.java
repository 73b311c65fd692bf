/*
 * Dialog button handler for the main screen that only closes the star-level dialog; the stored
 * activity is not touched when the button is clicked.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.StarLevelDialog;

class ConfirmDialogCallback implements DialogListener {

    final WJRMainActivity activity;

    final StarLevelDialog dialog;

    ConfirmDialogCallback(WJRMainActivity activity, StarLevelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }

}
