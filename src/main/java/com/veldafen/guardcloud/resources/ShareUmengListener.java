/*
 * Receives share callbacks from the Umeng SDK and turns each outcome into a toast. Error, cancel
 * and unscored success close the screen at once; a scored success starts ShareScoreThread, and
 * ShareResultHandler closes the screen later.
 */
package com.veldafen.guardcloud.resources;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareUmengListener implements UMShareListener {
	final ShareActivity activity;
	/**
	 * The type given at construction, kept apart from the activity's own shareType field.
	 */
	final int shareType;

    ShareUmengListener(ShareActivity activity, int type) {
		this.activity = activity;
		shareType = type;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		// An activity shareType of 0 means no score request is made. Otherwise listener types 1
		// and 3 finish without a score, and any other type submits the score request.
		if (activity.shareType != 0) {
			if (shareType == 3 || shareType == 1) {
				activity.showToast(R.string.share_success_friend_no_score);
				activity.finish();
			}
			else {
				activity.showToast(R.string.share_success);
	
				// 提交分享完成分值增加请求
				new ShareScoreThread(this).start();
			}
		}
		else {
			activity.showToast(R.string.share_success);
			activity.finish();
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable throwable) {
		if (throwable == null) {
			activity.showToast(R.string.share_fail);
		}
		else {
			// The exception message is appended directly to the failure text.
			activity.showToast(activity.getString(R.string.share_fail) + throwable.getMessage());
		}
		
		activity.finish();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showToast(R.string.share_cancel);
		activity.finish();
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {}

}
