/*
 * Dialog button handler for the main screen that only closes the confirm dialog it was built with;
 * the click never touches the stored activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * 取消dialog，不做任何处理.
 */
class CancelDialogCallback implements DialogListener {

    final WJRMainActivity activity;

    final ConfirmDialog dialog;

    CancelDialogCallback(WJRMainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
    }
}
