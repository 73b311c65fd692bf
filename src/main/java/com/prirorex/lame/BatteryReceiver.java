/*
 * Turns battery-changed broadcasts into a percentage stored on the recorder.
 */
package com.prirorex.lame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

// 接收电量变化的广播，记录当前电量百分比
class BatteryReceiver extends BroadcastReceiver {

	final AudioRecorder recorder;

	BatteryReceiver(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			if (level >= 0 && scale > 0) {
				// Integer scaling to 0-100: level 45 out of scale 50 gives 90. A missing level or
				// a non-positive scale leaves the old value.
				recorder.batteryLevel = level * 100 / scale;
			}
		}
	}
}
