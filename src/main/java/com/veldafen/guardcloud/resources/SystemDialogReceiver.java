package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a home key press (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey") to the screen's
 * onHomeEvent. Other reasons do nothing.
 */
class SystemDialogReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    SystemDialogReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            activity.onHomeEvent();
        }
    }
}
