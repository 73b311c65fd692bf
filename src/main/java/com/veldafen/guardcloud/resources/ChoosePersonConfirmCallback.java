/*
 * Confirm handler that closes its dialog before calling confirmSelection, so the dialog is gone
 * when the selection is applied.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ChoosePersonConfirmCallback implements DialogListener {

    final ChoosePerson person;
    final ConfirmDialog dialog;

    ChoosePersonConfirmCallback(ChoosePerson person, ConfirmDialog dialog) {
        this.person = person;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        person.confirmSelection();
    }
}
