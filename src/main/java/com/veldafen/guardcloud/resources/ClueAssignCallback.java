/*
 * On confirm, closes the activity's uploadDialog; the field is read when confirm fires, not when
 * this listener is built.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class ClueAssignCallback implements DialogListener {
    final ClueAssignActivity activity;

    ClueAssignCallback(ClueAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.uploadDialog.close();
    }
}
