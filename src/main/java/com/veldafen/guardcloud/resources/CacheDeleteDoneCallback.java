/*
 * Confirm callback for the cache delete dialog. It closes the dialog, deletes the given items
 * through the activity, shows a success toast, and then reloads records with false so the list no
 * longer shows the removed items.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

import java.util.List;

class CacheDeleteDoneCallback implements DialogListener {
    final CacheRecordActivity activity;
    final ConfirmDialog dialog;
    final List items;

    CacheDeleteDoneCallback(CacheRecordActivity activity, ConfirmDialog dialog, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onButtonClick() {
        dialog.close();
        activity.deleteSelected(items);
        activity.showToast(R.string.delete_success);
        activity.loadRecords(false);
    }

}
