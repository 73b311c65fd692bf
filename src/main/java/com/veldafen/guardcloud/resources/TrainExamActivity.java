/*
 * Hosts a training exam web page in a WebView and checks the exam state with the server before
 * leaving. onCreate loads the URL from the Intent with a User-Agent header, and for the API host
 * only a session cookie header; when offline or without a URL it shows the empty view instead.
 * TrainExamWebViewClient switches between a delayed spinner, the page and the empty view as loads
 * start, finish or fail. Back, from the key or the title button, calls queryExamState; loadData
 * stores the server answer in examResult and refreshView then finishes the activity or shows a
 * confirm dialog. All cookies are removed on destroy.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ProgressWheel;
import com.veldafen.dialog.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class TrainExamActivity extends BaseScrollActivity {

	private final String TAG = "TrainExamActivity";

	WebView webView;
	EmptyListView emptyView;
	LinearLayout progressLayout;
	ProgressWheel progressWheel;

	String url;
	int examId;

	/**
	 * Filled by loadData and read by refreshView, which then clears it and sets it to null so a
	 * later call never sees an old answer.
	 */
	Map<String, Object> examResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_exam);
		initView();
		// initView has already run; it reads the isCompleted extra itself.
		url = getIntent().getStringExtra("url");
		examId = getIntent().getIntExtra("id", 0);

		if (!com.veldafen.util.StringUtils.isEmpty(url)) {
			boolean isNetworkAvilable = com.veldafen.util.StringUtils.isNetworkAvailable(this);
			if (isNetworkAvilable) {
				// The cookie URL is set for the API base before any page loads.
				com.veldafen.util.StringUtils.setCookieUrl(this, "http://"
						+ com.veldafen.api.ApiClient.baseUrl);
				HashMap<String, String> extraHeads = new HashMap<String, String>();
				// Only the API host gets the session cookie header, so pages on other hosts
				// receive just the User-Agent header.
				if (isApiHost(url)) {
					extraHeads.put("Cookie", "sid="
							+ com.veldafen.logic.UserSession.getInstance(this)
									.getSessionId());
				}
				extraHeads.put("User-Agent", "android/"
						+ com.veldafen.util.StringUtils.getAppVersion(this));
				webView.loadUrl(url, extraHeads);
			} else {
				// When offline the empty view is shown, and showWebView(false) cancels any pending
				// spinner.
				emptyView.setVisibility(View.VISIBLE);
				showWebView(false);
				showToast(getString(R.string.network_invalid));
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCookies();
	}

	/**
	 * Hosts are compared without regard to case; a URL with no host, such as a relative path,
	 * gives null and so returns false.
	 */
	private static boolean isApiHost(String target) {
		String host = Uri.parse(target).getHost();
		String apiHost = Uri.parse("http://" + com.veldafen.api.ApiClient.baseUrl)
				.getHost();
		return host != null && apiHost != null && host.equalsIgnoreCase(apiHost);
	}

	/**
	 * Called from onDestroy; removes every WebView cookie, including the session cookie set for
	 * the API host.
	 */
	private void clearCookies() {
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
	}

	/**
	 * isExamCompleted becomes the isCompleted extra, which initView uses to decide whether the
	 * share menu is shown.
	 */
	public static void start(Context context, String url, int examId, boolean isExamCompleted) {
		Intent intent = new Intent(context, TrainExamActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("id", examId);
		intent.putExtra("isCompleted", isExamCompleted);
		context.startActivity(intent);
	}

	private void showRightMenu(boolean shown) {
		rightMenuLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (shown) {
			rightMenu.setBackgroundResource(R.drawable.share);
		}
	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(getString(R.string.train_eaxm_string));
		boolean isCompletedExam = getIntent().getBooleanExtra("isCompleted", false);
		if (isCompletedExam) {
			showRightMenu(true);
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		// Pages and every link the user follows load inside this WebView through the client below.
		webView.setWebViewClient(new TrainExamWebViewClient());
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyListener);

		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		progressWheel = (ProgressWheel) progressLayout
				.findViewById(R.id.progress_wheel);
	}

	private final Handler loadingHandler = new Handler();

	private void showLoading(boolean shown) {
		if (shown) {
			// The spinner appears only after 200 ms; the hide branch cancels a pending
			// show.
			loadingHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					progressLayout.setVisibility(View.VISIBLE);
				}
			}, 200);
		} else {
			loadingHandler.removeCallbacksAndMessages(null);
			progressLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();
		}
	}

	/**
	 * True means a page is loading, so the spinner comes on after its delay and the page is
	 * hidden; false hides the spinner and shows the page.
	 */
	private void showWebView(boolean shown) {
		if (shown) {
			showLoading(true);
			webView.setVisibility(View.GONE);
		} else {
			showLoading(false);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always returns true, so the key never closes the activity by itself; the activity
		// closes only when refreshView acts on the exam-state answer. On the same press the
		// WebView also goes back one page if it can.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			queryExamState();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Sends status 0 for this exam under type 184; refreshView then shows a toast when the server
	 * reports state true.
	 */
	final void syncPauseStatus() {
		com.veldafen.util.StringUtils.log(TAG, "sync pause status to web");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", 184);
		param.put("examid", examId);
		param.put("status", 0);
		startLoad(param, false);
	}

	private void queryExamState() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("type", 185);
		body.put("examid", examId);
		startLoad(body, false);
	}

	@Override
	protected void loadData(Map<String, Object> param) {
		super.loadData(param);

		// Values are unboxed from the map; only types 184 and 185 are handled, and any other type
		// leaves examResult unchanged.
		int type = (Integer) param.get("type");
		if (type == 184) {
			// sync pause status
			int examId = (int) param.get("examid");
			int status = (int) param.get("status");
			examResult = com.veldafen.api.ApiClient.getInstance(this)
					.updateTaskStatus(examId, status);
		} else if (type == 185) {
			int examId = (int) param.get("examid");
			examResult = com.veldafen.api.ApiClient.getInstance(this)
					.getExamStatus(examId);
		}
	}

	@Override
	protected void refreshView(int api) {
		super.refreshView(api);

		if (api == 184) {
			// The toast appears only when state is true, and the result is dropped either way.
			if (examResult != null && (Boolean) examResult.get("state")) {
				showToast(R.string.exam_has_stop);
			}
			if (examResult != null) {
				examResult.clear();
				examResult = null;
			}
		} else if (api == 185) {
			if (examResult != null) {
				boolean state = (Boolean) examResult.get("state");
				if (state) {
					int result = (int) examResult.get("result");
					if (result == 1) {
						showExitDialog();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
			if (examResult != null) {
				examResult.clear();
				examResult = null;
			}
		}
	}

	private void showExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setStyle(2);
		dialog.setMessage(getString(R.string.exam_exit_ongoing_toast));
		// Both callbacks are given this activity and the dialog.
		dialog.setPositiveListener(new TrainExamFinishCallback(this, dialog));
		dialog.setNegativeListener(new TrainExamDismissCallback(this, dialog));
		dialog.show();
	}

	EmptyListView.OnRefreshListener emptyListener = new TrainExamRetryListener(this);

	/**
	 * loadFailed holds for one load only: onPageStarted resets it, onReceivedError sets it, and
	 * onPageFinished reads it.
	 */
	public class TrainExamWebViewClient extends WebViewClient {
		private boolean loadFailed;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Followed links are loaded without the extra headers map that onCreate sends.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadFailed = false;
			TrainExamActivity.this.showWebView(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// After an error the page stays hidden and the empty view set by onReceivedError stays
			// shown; only the spinner is cleared.
			if (loadFailed) {
				TrainExamActivity.this.showLoading(false);
			} else {
				TrainExamActivity.this.showWebView(false);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadFailed = true;
			TrainExamActivity.this.showLoading(false);
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onClick(View v) {
		// The title back button does the same as the back key.
		if (v.getId() == R.id.back_text) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			queryExamState();
		} else if (v.getId() == R.id.right_menu_layout) {
			ShareActivity.startShare(this, 7, examId);

		}
	}
}
