/*
 * Cancel action for the notice form's confirmDialog. It only closes the dialog, leaving the
 * confirmDialog field and the rest of the form untouched.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.DialogListener;

class PublishNoticeDismissListener implements DialogListener {
    final PublishNoticeActivity activity;

    PublishNoticeDismissListener(PublishNoticeActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick() {
        activity.confirmDialog.dismissDialog();
    }
}
