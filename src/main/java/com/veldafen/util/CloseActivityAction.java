/*
 * Dialog listener that dismisses its confirm dialog and then finishes the given activity only when
 * shouldFinish was true at construction.
 */
package com.veldafen.util;

import android.app.Activity;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

final class CloseActivityAction implements DialogListener {
    final ConfirmDialog dialog;
    final boolean shouldFinish;
    final Activity activity;

    CloseActivityAction(ConfirmDialog dialog, boolean shouldFinish, Activity activity) {
        this.dialog = dialog;
        this.shouldFinish = shouldFinish;
        this.activity = activity;
    }

    @Override
    public void onPerform() {
        dialog.dismiss();
        // The flag is fixed when the listener is built, so a given listener either always finishes
        // the activity or never does.
        if (shouldFinish) {
            activity.finish();
        }
    }
}
