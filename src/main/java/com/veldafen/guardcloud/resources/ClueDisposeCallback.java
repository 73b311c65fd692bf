/*
 * On confirm, closes the activity's reportDialog; the field is read at the moment confirm fires.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueDisposeCallback implements DialogListener {
    final ClueDisposeDetailActivity activity;

    ClueDisposeCallback(ClueDisposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.reportDialog.close();
    }
}
