/*
 * Applies messages to the report screen on the handler's thread. what 1 copies the resolved
 * address into its text view, and what 2 reports a failed submission by toasting the error
 * message.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

import com.veldafen.bean.ErrorResult;

import java.util.Map;

class IllegalReportHandler extends Handler {
	final IllegalReportActivity activity;

	IllegalReportHandler(IllegalReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			// 复制地址到界面上
			activity.addressText.setText(activity.address);
		} else if(msg.what == 2) {
			// what 2 requires obj to be a Map with a Boolean under "state", which is unboxed
			// directly; "result" is read only on failure and may be null.
			Map map = (Map) msg.obj;
			boolean success = (Boolean)map.get("state");
			if(!success) {
				// 提交失败
				ErrorResult result = (ErrorResult)map.get("result");
				if (result != null) {
					activity. showToast(result.getMsg());
				}
			}
		}
	}
}
