/*
 * Dialog button handler that closes the dialog, caches the form built by buildFormParams only when
 * finishAfter is true, and finishes the activity in both cases.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

/**
 * Caches the form if asked to and closes the activity.
 */
class SaveCacheCallback implements DialogListener {

    final WJRPublishTaskActivity activity;

    final ConfirmDialog dialog;

    final boolean finishAfter;

    SaveCacheCallback(WJRPublishTaskActivity activity, ConfirmDialog dialog, boolean finishAfter) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        if (finishAfter) {
            // buildFormParams runs at click time, so the cache holds the form as it is when the
            // button is pressed.
            activity.cacheTask(activity.buildFormParams(), true);
        }
        activity.finish();
    }

}
