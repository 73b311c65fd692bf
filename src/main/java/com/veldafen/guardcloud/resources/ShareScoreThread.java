/*
 * Background thread that sends the share details to the API away from the main thread, then hands
 * the result map to the activity's handler as message 1001.
 */
package com.veldafen.guardcloud.resources;

import android.os.Message;

import com.veldafen.api.ApiClient;

import java.util.Map;

class ShareScoreThread extends Thread {
	final ShareUmengListener listener;

    ShareScoreThread(ShareUmengListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 提交分值增加请求
		Map<String, Object> map = ApiClient.getInstance(listener.activity).getShareDetail(
				listener.activity.shareType - 1, listener.activity.shareId);
		// 返回请求结果
		Message msg = listener.activity.handler.obtainMessage();
		msg.obj = map;
		// 1001 is the code that ShareResultHandler checks for.
		msg.what = 1001;
		msg.sendToTarget();
	}
}
