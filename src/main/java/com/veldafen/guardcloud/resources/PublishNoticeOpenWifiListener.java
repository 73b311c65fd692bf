package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.provider.Settings;

import com.veldafen.dialog.DialogListener;

/**
 * "Open Wi-Fi" button of the notice's large-upload warning: closes the dialog and opens the system
 * Wi-Fi settings, so the notice can be published again on Wi-Fi.
 */
class PublishNoticeOpenWifiListener implements DialogListener {

    final PublishNoticeActivity activity;

    PublishNoticeOpenWifiListener(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.confirmDialog.dismissDialog();
        activity.confirmDialog = null;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
