/*
 * Dismiss callback for the loading dialog. It logs the event and clears BaseActivity's
 * loadingDialog reference, so the activity no longer holds the dismissed dialog.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ButtonDialog;

class ProgressDismissListener implements
        ButtonDialog.ButtonCallback {
    final BaseActivity activity;

    ProgressDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        StringUtils.log("BaseActivity", "show progress dialog on dismiss event --------------");
        activity.loadingDialog = null;
    }

}
