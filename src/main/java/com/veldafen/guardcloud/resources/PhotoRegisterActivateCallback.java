/*
 * Closes the confirm dialog and opens ActiveAccountActivity for the account name captured when the
 * callback was built, using the register activity as the launching context.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PhotoRegisterActivateCallback implements DialogListener {
    final PhotoRegisterActivity activity;
    final ConfirmDialog dialog;
    final String accountName;

    PhotoRegisterActivateCallback(PhotoRegisterActivity activity, ConfirmDialog dialog, String accountName) {
        this.activity = activity;
        this.dialog = dialog;
        this.accountName = accountName;
    }

    @Override
    public void onClick() {
        dialog.close();
        ActiveAccountActivity.start(activity, accountName);
    }
}
