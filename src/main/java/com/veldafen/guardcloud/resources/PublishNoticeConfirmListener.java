/*
 * Confirm action of the activity's confirmDialog for one attached file. It closes the dialog, then
 * calls removeMedia for that item with false as the second argument.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.FileListAdapter;
import com.veldafen.dialog.DialogListener;

class PublishNoticeConfirmListener implements DialogListener {
    final FileListAdapter.FileItem item;
    final PublishNoticeActivity activity;

    PublishNoticeConfirmListener(PublishNoticeActivity context, FileListAdapter.FileItem item) {
        this.activity = context;
        this.item = item;
    }

    @Override
    public void onClick() {
        activity.confirmDialog.dismissDialog();
        activity.removeMedia(item, false);
    }
}
