/*
 * Broadcast receiver for the main activity. On ACTION_CLOSE_SYSTEM_DIALOGS whose reason extra is
 * "homekey", it sends message 2 to the activity. Other reasons are only logged, and other actions
 * are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldafen.util.StringUtils;

/**
 * Reports a home key press to the main activity.
 */
class HomeKeyReceiver2 extends BroadcastReceiver {

    final String reasonKey = "reason";

    final String homeKeyValue = "homekey";

    final WJRMainActivity activity;

    HomeKeyReceiver2(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            StringUtils.logDebug("WJRMainActivity", "the reason = " + reason);
            // The null check keeps intents without a reason extra from matching.
            if (reason != null && reason.equals(homeKeyValue)) {
                activity.sendHandlerMessage(2, null);
                StringUtils.logDebug("WJRMainActivity", "home pressed when sdk >=14");
            }
        }
    }
}
