/*
 * Keeps link navigation inside the training detail web view and, as each page finishes, enables
 * JavaScript and calls injectImageClickScript on the activity.
 */
package com.veldafen.guardcloud.resources;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldafen.util.StringUtils;

class TrainDetailWebViewClient extends WebViewClient {

	final TrainDetailActivity activity;

	TrainDetailWebViewClient(TrainDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading in the same view and returning true keeps the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		StringUtils.log(activity.TAG, "onPageFinished ...");
		// Switched on before injectImageClickScript so that call runs with JavaScript enabled.
		view.getSettings().setJavaScriptEnabled(true);
		activity.injectImageClickScript();
	}
}
