/*
 * When the welcome screen's list dialog is cancelled, this closes that dialog, logs it, and goes
 * on to the login state check, as a mode selection does.
 */
package com.veldafen.guardcloud.resources;

import android.content.DialogInterface;

import com.veldafen.dialog.ListDialog;
import com.veldafen.util.StringUtils;

class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    final ListDialog dialog;
    final Welcome welcome;
    WelcomeCancelListener(Welcome welcome, ListDialog dialog) {
        this.welcome = welcome;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This is the stored ListDialog field, not the callback's parameter of the same name.
        this.dialog.dismiss();
        StringUtils.log(Welcome.class.getSimpleName(), "cancel dialog");
        welcome.checkLoginState();
    }
}
