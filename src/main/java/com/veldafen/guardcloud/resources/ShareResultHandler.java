/*
 * Main-thread handler for the share-score result. Message 1001 carries a map whose state flag
 * chooses between a success toast and the server's error message, and the screen then closes.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

import com.veldafen.bean.ErrorResult;

import java.util.Map;

class ShareResultHandler extends Handler {
	final ShareActivity activity;

	ShareResultHandler(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (msg.what == 1001) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>)msg.obj;
			if ((Boolean)map.get("state")) {
				activity.showToast(R.string.share_success_score_add);
			}
			else {
				// A failure without a result entry, or with a null result, shows no toast.
				if (map.containsKey("result")) {
					ErrorResult result = (ErrorResult)map.get("result");
					if (result != null) {
						activity.showToast(result.getMsg());
					}
				}
			}
			// The screen closes on both outcomes.
			activity.finish();
		}
	}
}
