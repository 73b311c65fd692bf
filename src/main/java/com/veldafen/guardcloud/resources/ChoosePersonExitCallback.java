/*
 * Confirm handler that closes the dialog and then finishes ChoosePerson, so the dialog is
 * dismissed before finish().
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class ChoosePersonExitCallback implements DialogListener {

    final ChoosePerson person;
    final ConfirmDialog dialog;

    ChoosePersonExitCallback(ChoosePerson person, ConfirmDialog dialog) {
        this.person = person;
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.close();
        person.finish();
    }
}
