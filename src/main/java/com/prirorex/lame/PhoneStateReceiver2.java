package com.prirorex.lame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// 接收手机电话状态的广播
class PhoneStateReceiver2 extends BroadcastReceiver {

	final RecordLib recordLib;
	
	PhoneStateReceiver2(RecordLib recordLib) {
		super();
		this.recordLib = recordLib;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// 首次收到电话状态广播时注册通话状态监听

		if (intentAction.equals("android.intent.action.PHONE_STATE")) {
			try {
				// The null check means only the first PHONE_STATE broadcast of a recording registers
				// the call-state listener; later broadcasts change nothing. stopRecording removes it.
				if (recordLib.telephonyManager == null) {
					recordLib.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					recordLib.phoneListener = recordLib.new CallStateListener();
					recordLib.telephonyManager.listen(recordLib.phoneListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
