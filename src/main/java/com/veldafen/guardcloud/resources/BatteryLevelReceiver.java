/*
 * Turns each battery broadcast's level and scale into a whole percentage and writes it into the
 * record screen's batteryLevel field.
 */
package com.veldafen.guardcloud.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps CurrentRecordActivity's batteryLevel (percent) up to date from ACTION_BATTERY_CHANGED.
 */
class BatteryLevelReceiver extends BroadcastReceiver {

    final CurrentRecordActivity activity;

    BatteryLevelReceiver(CurrentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A missing level reads as -1, and a zero scale would divide by zero, so either case
            // keeps the last value.
            if (level >= 0 && scale > 0) {
                // Rounds down: level 150 of scale 200 gives 150*100/200 = 75.
                activity.batteryLevel = level * 100 / scale;
            }
        }
    }
}
