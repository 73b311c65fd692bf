/*
 * Broadcast receiver for MainActivity that watches close-system-dialogs broadcasts and logs their
 * "reason" extra. When that reason equals "homekey", it calls the activity's sendHandlerMessage
 * with 4 and null; 4 is also the only code MainExitHandler acts on.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldafen.util.StringUtils;

class HomeKeyReceiver extends BroadcastReceiver {

    final MainActivity activity;
    final String reasonKey;
    final String homeKeyValue;

    HomeKeyReceiver(MainActivity a_) {
        activity = a_;
        reasonKey = "reason";
        homeKeyValue = "homekey";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            StringUtils.logDebug("MainActivity", "the reason = " + reason);
            // The reason extra can be absent, so it is checked for null before the comparison; a
            // missing reason sends nothing.
            if (null != reason) {
                if (reason.equals(homeKeyValue)) {
                    activity.sendHandlerMessage(4, null);
                    StringUtils.logDebug("MainActivity", "home pressed when sdk >=14");
                }
            }
        }
    }
}
