/*
 * Whenever the dialog is dismissed, whether by a choice or by cancelling, the clue type row is
 * enabled again.
 */
package com.veldafen.guardcloud.resources;

import android.content.DialogInterface;

class ClueDisposeDismissListener implements DialogInterface.OnDismissListener {
    final ClueDisposeDetailActivity activity;

    ClueDisposeDismissListener(ClueDisposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.clueTypeLayout.setEnabled(true);
    }
}
