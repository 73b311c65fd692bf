/*
 * Shows a server-hosted web page inside a WebView, with a spinner while pages load and a fallback
 * text when loading fails or there is no network. PageWebViewClient keeps navigation inside the
 * WebView and calls setPageLoading and setLoadingIndicator on page start, finish and error events.
 * Its loadFailed flag keeps a failed page hidden when the load finishes. Both the back key and the
 * back text step through the WebView history before leaving the activity.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.ui.ProgressWheel;
import com.veldafen.util.StringUtils;

public class MicroPoliceStationWebActivity extends BaseActivity
{

	private WebView webView;
	private TextView emptyText;
	/**
	 * Built from ApiClient's host, port and context path, plus a fixed path and query.
	 */
	private final String pageUrl = "http://" + com.veldafen.api.ApiClient.baseUrl + ":" + com.veldafen.api.ApiClient.httpPort + com.veldafen.api.ApiClient.CONTEXT_PATH + "/h/microPoliceStation.jsp?gzhId=YOUR_ACCOUNT_ID&articleType=13&from=groupmessage&isappinstalled=0";
	ProgressWheel progressWheel;
	LinearLayout loadingLayout;
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
		if (StringUtils.isEmpty(pageUrl))
		{
			emptyText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
		else if (StringUtils.isNetworkAvailable(this))
		{
			webView.loadUrl(pageUrl);
			emptyText.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			showToast(getString(R.string.network_invalid));
		}
	}

	@Override
	protected void initView()
	{
		super.initView();
		tvMiddleTitle.setText(R.string.micro_police_station);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
		progressWheel = (com.veldafen.ui.ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
		emptyText = (TextView) findViewById(R.id.empty);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new PageWebViewClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
	/**
	 * Hides the WebView while loading and shows it again when done; the spinner follows the same
	 * flag.
	 */
	private void setPageLoading(boolean isLoading)
	{
		if (isLoading)
		{
			setLoadingIndicator(true);
			webView.setVisibility(View.GONE);
		}
		else
		{
			setLoadingIndicator(false);
			webView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setLoadingIndicator(boolean isLoading)
	{
		if (isLoading)
		{
			this.isLoading = true;
			// Showing the spinner is deferred by 200 ms through a posted task, while hiding takes
			// effect at once; isLoading records the latest request.
			new Handler().postDelayed(new MicroPoliceStationWebShowTask(this), 200);
		}
		else
		{
			this.isLoading = false;
			loadingLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();
		}
	}

	// 监听到返回按钮按下并且webview可以返回时，执行回退操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Back moves through the WebView history first, and the default key handling runs only
		// when there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public void onClick(View v)
	{
		// Clicks on any other view are ignored here.
		if (v.getId() == R.id.back_text)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				super.onClick(v);
			}
		}
	}
	
	public class PageWebViewClient extends WebViewClient
	{
		private boolean loadFailed = false;

		@Override
		// 拦截请求
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
			view.loadUrl(url);
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// After an error only the spinner stops, so the WebView stays hidden behind the empty
			// text.
			if (loadFailed)
			{
				setLoadingIndicator(false);
			}
			else
			{
				setPageLoading(false);
			}
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			loadFailed = true;
			setLoadingIndicator(false);
			webView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Each new page load clears the failure flag and hides the WebView until the page
			// finishes.
			loadFailed = false;
			setPageLoading(true);
			super.onPageStarted(view, url, favicon);
		}
	}
	
	public static void open(Context context)
	{
		Intent intent = new Intent(context, MicroPoliceStationWebActivity.class);
		context.startActivity(intent);
	}
}
