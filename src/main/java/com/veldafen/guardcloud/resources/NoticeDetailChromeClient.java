/*
 * Chrome client for the notice detail web view whose only override passes custom views straight to
 * the default WebChromeClient handling.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.webkit.WebChromeClient;

class NoticeDetailChromeClient extends WebChromeClient {

	final NoticeDetailActivity activity;

	NoticeDetailChromeClient(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
