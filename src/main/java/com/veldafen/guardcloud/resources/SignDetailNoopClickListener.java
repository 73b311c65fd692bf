package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * Click handler for the sign-detail screen that takes clicks on its view and performs no action.
 */
class SignDetailNoopClickListener implements View.OnClickListener {
	final SignDetailActivity activity;

	SignDetailNoopClickListener(SignDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 不处理点击事件
	}
}
