package com.prirorex.lame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneStateReceiver extends BroadcastReceiver {
	final AudioRecorder recorder;

	PhoneStateReceiver(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.PHONE_STATE")) {
			try {
				// The first PHONE_STATE broadcast of a recording registers a CallListener, which
				// stop() removes. Keeping telephonyManager set stops later broadcasts from adding
				// another.
				if (recorder.telephonyManager == null) {
					TelephonyManager tm = 
							(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					recorder.telephonyManager = tm;
					recorder.phoneListener = recorder.new CallListener();
					tm.listen(recorder.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
