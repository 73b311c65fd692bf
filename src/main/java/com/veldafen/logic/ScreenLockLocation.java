package com.veldafen.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.baidu.location.LocationClient;
import com.veldafen.util.StringUtils;

/**
 * Keeps locating while the screen is off: from the screen going off until it comes on again it
 * holds a partial wake lock (the CPU keeps running, so the client's timed fixes go on), and when
 * the screen comes back it asks the client for a fix at once.
 */
class ScreenLockLocation {
	private static final String TAG = "ScreenLockLocation";

	private final Context context;
	private final LocationClient locationClient;
	private PowerManager.WakeLock wakeLock;
	private boolean monitoring;

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				StringUtils.logInfo(TAG, "screen off, keep locating");
				acquire();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				StringUtils.logInfo(TAG, "screen on, locate now");
				releaseLock();
				if (locationClient.isStarted()) {
					locationClient.requestLocation();
				}
			}
		}
	};

	ScreenLockLocation(Context context, LocationClient locationClient) {
		this.context = context;
		this.locationClient = locationClient;
	}

	void startMonitor() {
		if (monitoring) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(screenReceiver, filter);
		monitoring = true;
	}

	void stopMonitor() {
		if (!monitoring) {
			return;
		}
		context.unregisterReceiver(screenReceiver);
		monitoring = false;
	}

	/** Lets the CPU sleep again; the monitor can no longer keep it awake. */
	void release() {
		releaseLock();
	}

	private void acquire() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm == null) {
				return;
			}
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			wakeLock.setReferenceCounted(false);
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	private void releaseLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
