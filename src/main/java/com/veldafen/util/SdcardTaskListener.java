/*
 * Forwards a dialog confirmation to the ConfirmDialog, then starts the owner's DownloadTask only
 * when StringUtils reports an SD card; otherwise it shows a short toast and stops.
 */
package com.veldafen.util;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.guardcloud.resources.R;

class SdcardTaskListener implements DialogListener {
    final ConfirmDialog callback;
    final VersionUpdater owner;

    SdcardTaskListener(VersionUpdater owner, ConfirmDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPerform() {
        this.callback.onPerform();
        if (!StringUtils.isSdcardAvailable()) {
            ToastUtils.showShortRes(this.owner.activity, R.string.sdcard_invalid);
            return;
        }
        // DownloadTask is an inner class, so it is created through the owner instance.
        this.owner.new DownloadTask().execute(new Void[0]);
    }
}
