/*
 * Shows a help page in an embedded WebView. A caller starts it through createIntent, which gets
 * the help URL and title for a help type from ApiClient and passes them as the "url" and "title"
 * extras. onCreate reads those extras after initView has set up the views and the default
 * help-center title. MyWebViewClient switches between the loading layout, the page and the empty
 * view as pages start, finish or fail. Both the hardware back key and the back_text view step back
 * through the WebView history before leaving the activity.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

/**
 * 帮助页面
 *
 */
public class IllegalHelpActivity extends BaseActivity {

    /**
     * Stays empty unless the "url" extra is non-empty, and is loaded only when the network check
     * in onCreate passes.
     */
    private String HELP_URL = "";
    /**
     * 加载中布局
     */
    private LinearLayout loadingData;

    private TextView empty;

    private WebView webView;
    /**
     * 违章停车拍照
     */
    public final static int HELP_TYPE_CAPTURE_IMAGE = 0;
    /**
     * 违章停车录像
     */
    public final static int HELP_TYPE_CAPTURE_VIDEO = 1;
    /**
     * 交通肇事犯罪快照
     */
    public final static int HELP_TYPE_CRIME_CAPTURE = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // initView must run first: it finds the views used below and sets the default title, which
        // a non-empty "title" extra then replaces.
        initView();
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            HELP_URL = url;

        }

        if (!StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
            tvMiddleTitle.setText(getIntent().getStringExtra("title"));
        }

        // Without a network the page is never requested; the empty view and a toast take its
        // place.
        if (StringUtils.isNetworkAvailable(this)) {
            webView.loadUrl(HELP_URL);
            empty.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showToast(getString(R.string.network_invalid));
        }


    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.help_center));
        loadingData = (LinearLayout) findViewById(R.id.loading_data_text);
        empty = (TextView) findViewById(R.id.empty);

        webView = (WebView) findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        // Installing this client keeps link navigation inside this WebView and drives the loading
        // and error views.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧显示。
        webView.getSettings().setJavaScriptEnabled(true);//打开js
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//手势
    }

    public static void createIntent(Context context, int helpType) {
        ApiClient client = ApiClient.getInstance(context);
        Intent intent = new Intent(context, IllegalHelpActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        client.configureEndpoints(false);
        String url = client.getHelpUrl(helpType);
        // Any helpType other than the three constants leaves title null, so the extra carries no
        // title.
        String title = null;
        if (helpType == HELP_TYPE_CAPTURE_IMAGE) {
            title = context.getString(R.string.illegal_park);
        } else if (HELP_TYPE_CAPTURE_VIDEO == helpType) {
            title = context.getString(R.string.illegal_video);
        } else if (HELP_TYPE_CRIME_CAPTURE == helpType) {
            title = context.getString(R.string.illegal_driver);
        }
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 切换加载中视图与网页视图
     *
     * @param loaded 是否正在加载
     * @return void
     */
    private void loadingState(boolean loaded) {
        if (loaded) {
            loadingData.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            loadingData.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first walks the WebView history; only when there is none does the base class handle
        // the key, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;

    }

    @Override
    public void onClick(View v) {
        // Only the back_text view is handled; clicks on any other view do nothing here.
        if (v.getId() == R.id.back_text) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onClick(v);
            }
        }
    }


    public class MyWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and cleared at each onPageStarted, so a failure is remembered
         * only until the next page begins.
         */
        private boolean loadFailed;

        // 正在加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            loadingState(true);
            super.onPageStarted(view, url, favicon);
        }


        // 点击WEBVIEW里面的连接还是在当前的WEBVIEW里跳转，不跳到浏览器那边
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

        // 关闭加载
        @Override
        public void onPageFinished(WebView view, String url) {
            // If onReceivedError ran for this load, only the loading layout is hidden, so the
            // empty view it showed stays up instead of the failed page.
            if (loadFailed) {
                loadingData.setVisibility(View.GONE);
            } else {
                loadingState(false);
            }
            super.onPageFinished(view, url);
        }

        // 加载网页失败
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Hides both the loading layout and the page and shows the empty view; the flag stops
            // onPageFinished from undoing this.
            loadFailed = true;
            loadingData.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


}
