/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and zoom enabled, or shows
 * the empty view if the url is empty or there is no network. The nested WebViewClient keeps every
 * link inside the WebView. It turns a loading state on when a page starts and off when it
 * finishes, and on a load error it swaps the WebView for the empty view. The back key and the
 * back_text button step back through WebView history before falling through to the base behaviour.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.ui.ProgressWheel;
import com.veldafen.util.StringUtils;

public class ZuijiWebActivity extends BaseActivity {

    private WebView webView;
    private TextView emptyView;
    boolean loading = false;
    LinearLayout loadingLayout;
    ProgressWheel progressWheel;

    /**
     * Launch helper; onCreate reads the url back under the same "url" key.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ZuijiWebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run after setContentView and before the url check, since the check uses
        // the views it binds.
        setContentView(R.layout.help);
        initView();

        String url = getIntent().getStringExtra("url");

        if (StringUtils.isEmpty(url)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isNetworkAvailable(this)) {
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                showToast(getString(R.string.network_invalid));
            } else {
                webView.loadUrl(url);
                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        tvMiddleTitle.setText(getString(R.string.zuiji_blank));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_data_text);
        progressWheel = (ProgressWheel) loadingLayout.findViewById(R.id.progress_wheel);
        emptyView = (TextView) findViewById(R.id.empty);
        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new ZuijiWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 设 置 WebView 是 否 可 以 缩 放
        webView.getSettings().setSupportZoom(true);
        // 设 置 WebView 是 否 使 用 内 置 缩 放 控 件
        webView.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * true hides the WebView while progress is pending, and false shows it again.
     */
    private void setLoadingState(boolean loadingState) {
        if (loadingState) {
            setProgressVisible(true);
            webView.setVisibility(View.GONE);
        } else {
            setProgressVisible(false);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing sets loading and posts ZuijiWebRefreshTask to run 200 ms later, without making the
     * loading layout visible here. Hiding is immediate: it clears loading, hides the layout and
     * stops the wheel.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            loading = true;
            // A new Handler is created on each call, bound to the calling thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(new ZuijiWebRefreshTask(this), 200);
        } else {
            loading = false;
            loadingLayout.setVisibility(View.GONE);
            progressWheel.stopSpinning();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key steps back, and returning true consumes the
        // key so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only back_text is handled. Other ids fall out of the switch with nothing done and never
        // reach super.onClick.
        switch (v.getId()) {
            case R.id.back_text:
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    super.onClick(v);
                }
        }
    }

    public class ZuijiWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError so that the next onPageFinished skips showing the WebView and
         * keeps the empty view; that call resets the flag.
         */
        private boolean pageError = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this WebView, and returning true marks the navigation as handled
            // here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageError) {
                pageError = false;
            } else {
                setLoadingState(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error path hides the progress and the WebView directly rather than through
            // setLoadingState(false), which would show the WebView again.
            pageError = true;
            setProgressVisible(false);
            webView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start hides the WebView and schedules the delayed progress display.
            setLoadingState(true);
            super.onPageStarted(view, url, favicon);
        }
    }

}
