/*
 * Chrome client for the training detail web view; its custom-view override only forwards to
 * WebChromeClient, so custom views behave as in the base class.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.webkit.WebChromeClient;

class TrainDetailWebChromeClient extends WebChromeClient {

	final TrainDetailActivity activity;

	TrainDetailWebChromeClient(TrainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
