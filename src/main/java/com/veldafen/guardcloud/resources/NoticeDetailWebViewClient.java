package com.veldafen.guardcloud.resources;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the notice detail: links open in the same WebView, and once a page has loaded the
 * image-click script is injected, so a tap on an image reaches the "imagelistner" interface.
 */
class NoticeDetailWebViewClient extends WebViewClient {

	final NoticeDetailActivity activity;

	NoticeDetailWebViewClient(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.getSettings().setJavaScriptEnabled(true);
		activity.loadImageScript();
	}
}
