/*
 * Handles only ACTION_TIME_CHANGED and ignores every other action it receives.
 */
package com.veldafen.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldafen.util.StringUtils;

/**
 * 监听系统时间被修改的广播，收到后重新同步时间，或标记时间待同步
 *
 */
class TimeSetReceiver extends BroadcastReceiver{
	final GuardService service;

	TimeSetReceiver(GuardService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if(action.equals(Intent.ACTION_TIME_CHANGED)){
			try {
				// The auto-time setting decides between syncing at once and only setting the
				// session's time-dirty flag.
				if(StringUtils.isAutoTimeEnabled(context)){
					StringUtils.syncTime(context);
				}else{
					UserSession.getInstance(context).setTimeDirty(true);
				}
			} catch (Exception e) {
				// Exceptions from the check, the sync or the session update are logged under the
				// GuardService tag and not rethrown.
				StringUtils.logError("GuardService", e);
			}
		}
		
	}

}
