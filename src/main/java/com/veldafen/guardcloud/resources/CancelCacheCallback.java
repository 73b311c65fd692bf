/*
 * Dialog button handler for the publish-task screen. It closes the confirm dialog and, only when
 * finishAfter is set, logs and finishes the activity. With finishAfter false the click just
 * dismisses the dialog and leaves the form open.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * Closes the activity without caching the form.
 */
class CancelCacheCallback implements DialogListener {

    final WJRPublishTaskActivity activity;

    final ConfirmDialog dialog;

    final boolean finishAfter;

    CancelCacheCallback(WJRPublishTaskActivity activity, ConfirmDialog dialog, boolean finishAfter) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        if (finishAfter) {
            StringUtils.logInfo("WJRPublishTaskActivity", "canc cache , not save-----------");
            activity.finish();
        }
    }

}
