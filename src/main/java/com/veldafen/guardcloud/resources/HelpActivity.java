/*
 * Shows a help page in a WebView. With no network it shows the empty view and a toast. Otherwise
 * it loads the "url" extra under its title or, without one, a notice page whose URL ApiClient
 * builds from whether the user's role is GUARDER. HelpWebViewClient switches between the loading
 * indicator, the page and the empty view as pages start, finish or fail, and keeps every link
 * inside this WebView. Back handling walks the web history first, except that the title-bar back
 * ignores history on the fallback notice page.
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

import com.veldafen.data.AppConstants;
import com.veldafen.logic.UserSession;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.util.StringUtils;

/**
 * 帮助中心的界面
 * 
 * 
 */
public class HelpActivity extends BaseActivity {
	private WebView webView;
	private TextView emptyView;
	ProgressWheel progressWheel;
	LinearLayout loadingLayout;
	boolean loading = false;
	/**
	 * Set when no url extra was given. It makes the title-bar back leave the screen instead of
	 * going back in web history.
	 */
	private boolean localFallback = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
		if (!StringUtils.isNetworkAvailable(this)) {
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			showToast(getString(R.string.network_invalid));
		} else {
			String helpUrl = getIntent().getStringExtra("url");
			if (!StringUtils.isEmpty(helpUrl)) {
				String title = getIntent().getStringExtra("title");
				// An empty or missing title falls back to the help center name, which initView has
				// already set.
				tvMiddleTitle.setText(StringUtils.isEmpty(title) ? getString(R.string.help_center) : title);
				webView.loadUrl(helpUrl);
			} else {
				localFallback = true;
				String fallbackUrl = ApiClient.getInstance(this).getNoticeHtmlUrl(
						(UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.GUARDER.ordinal()) ? true : false);
				webView.loadUrl(fallbackUrl);
			}
			emptyView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 启动帮助界面<br>
	 * <p>
	 * </p>
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void startHelp(Context ctx) {
		Intent intent = new Intent(ctx, HelpActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 带url访问内容区域的帮助界面<br>
	 * <p>
	 * </p>
	 * 
	 * @param ctx
	 *            上下文
	 * @param url
	 *            界面url
	 * @param title
	 *            界面title
	 */
	public static void startHelpWithUrl(Context ctx, String url, String title) {
		Intent intent = new Intent(ctx, HelpActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ctx.startActivity(intent);
	}

	/**
	 * 初始化界面 <br>
	 * <p>
	 * </p>
	 * 
	 */
	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.help_center));
		loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
		progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
		emptyView = (TextView) findViewById(R.id.empty);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		// Installed here, before onCreate calls loadUrl, so the first page start already switches
		// to the loading state.
		webView.setWebViewClient(new HelpWebViewClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

	}

	/**
	 * 设置loading状态<br>
	 * <p>
	 * </p>
	 * 
	 * @param isLoading
	 */
	private void setPageLoading(boolean isLoading) {
		if (isLoading) {
			showProgress(true);
			webView.setVisibility(View.GONE);
		} else {
			showProgress(false);
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示进度状态<br>
	 * <p>
	 * </p>
	 * 
	 * @param isShow
	 */
	private void showProgress(boolean isShow) {
		// Showing sets loading right away and hands off to ShowHelpRunnable, posted 200 ms later.
		// Hiding clears loading, hides the layout and stops the wheel immediately.
		if (isShow) {
			loading = true;
			Handler handler = new Handler();
			handler.postDelayed(new ShowHelpRunnable(this), 200);
		} else {
			loading = false;
			loadingLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();

		}

	}

	/**
	 * 按下设备初始按键时的操作，webview返回<br>
	 * <p>
	 * </p>
	 * 
	 * @param keyCode
	 *            按下的键位置
	 * @param event
	 *            KeyEvent对象
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bon;
		// The hardware back key steps back through web history whenever there is any, even on the
		// fallback page. Otherwise the normal handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			bon = true;
		} else {
			bon = super.onKeyDown(keyCode, event);
		}
		return bon;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			// Clicks on other views are ignored, because super.onClick is reached only for
			// back_text.
			if (webView.canGoBack() && !localFallback) {
				webView.goBack();
			} else {
				super.onClick(v);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * webview在该界面的操作类<br>
	 * <p>
	 * </p>
	 * 
	 */
	public class HelpWebViewClient extends WebViewClient {
		/**
		 * Set by onReceivedError and cleared at each page start, so one failed load does not hide
		 * later pages.
		 */
		private boolean pageError = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this WebView and returns true, so links stay inside
			// this screen.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After an error, only the progress indicator is stopped, leaving the WebView hidden
			// and the empty view showing. A clean load shows the WebView again.
			if (pageError) {
				showProgress(false);
			} else {
				setPageLoading(false);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			pageError = true;
			showProgress(false);
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageError = false;
			setPageLoading(true);
			super.onPageStarted(view, url, favicon);
		}
	}
}
