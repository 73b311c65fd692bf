/*
 * Shows one notice, either as server-rendered detail or as an external web page in an embedded
 * WebView. onCreate reads the notice from the launching intent: a JSON NoticeBean, or only a
 * string id when the "fromTask" extra is set. When the content type is "1", it loads the notice's
 * web URL directly. Otherwise loadDetail queues a request through startLoad, loadData fills the
 * shared detailData map, and refreshView renders it by the same type code (123 or 227). The page's
 * img elements can be tied to the "imagelistner" JavaScript bridge, and all WebView cookies are
 * removed when the activity is destroyed.
 */
package com.veldafen.guardcloud.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.NoticeBean;
import com.veldafen.bean.NoticeDetailBean;
import com.veldafen.bean.RentalFiles;
import com.veldafen.ui.GridThumbsDetailAdapter;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class NoticeDetailActivity extends BaseActivity {
    private WebView webView;
    /**
     * Holds the response map last written by loadData. refreshView reads its "state", "datas" and
     * "result" keys, so the two must agree on these keys.
     */
    Map<String, Object> detailData = new HashMap<String, Object>();
    /**
     * Null on the "fromTask" path until refreshView sets it from the detail response. onClick
     * reads its title for sharing.
     */
    private NoticeBean notice;
    private int noticeId;
    private TextView timeView;
    private TextView titleView;
    private TextView typeView;
    private List<ConstantBean> constants;
    private boolean fromTask = false;
    private GridView gridView;
    private GridThumbsDetailAdapter fileAdapter;
    /**
     * True only when the launching NoticeBean has content type "1". It is computed once in
     * onCreate.
     */
    private boolean isWebUrl = false;
    /**
     * Gives every img element present when it runs an onclick that passes the image's src to
     * window.imagelistner.openImage. That object is the bridge registered in initView, so the
     * script does nothing useful before initView has run.
     */
    private String imageClickScript = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  \n}})()";

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notice_detail );
        fromTask = this.getIntent().getBooleanExtra( "fromTask", false );
        if( fromTask ) {
            // Integer.parseInt throws if the "id" extra is missing or not numeric, so task
            // launches must pass the id as a decimal string.
            noticeId = Integer.parseInt( getIntent().getStringExtra( "id" ) );
        } else {
            notice = (NoticeBean) StringUtils.fromJson(
                    getIntent().getStringExtra( "NoticeBean" ),
                    NoticeBean.class );
            noticeId = notice.getId();
            // With an empty or null content type, isWebUrl stays false and the notice goes through
            // loadDetail.
            if (!StringUtils.isEmpty(notice.getContentType())) {
                isWebUrl = notice.getContentType().equals("1");
            }
        }

        // Must run before either branch below, because both use webView, which initView assigns.
        initView();
        if (!isWebUrl) {
            loadDetail();
        } else {
            // A web notice skips the detail request and hides the header, attachment grid and
            // description views.
            webView.loadUrl(notice.getWebUrl());
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(R.id.gridview_report_pic_audio).setVisibility(View.GONE);
            findViewById(R.id.tv_descript).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCookies();
    }

    private void clearCookies() {
        // createInstance is called before sync() so a CookieSyncManager instance exists.
        // removeAllCookie clears cookies for every WebView in the app, not only this page.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        syncManager.sync();
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        fromTask = intent.getBooleanExtra( "fromTask", false );
        if( fromTask ) {
            // Re-reads the extras when the activity is reused for a new intent, then always
            // reloads through loadDetail. A web-URL notice arriving here is therefore also
            // requested as a detail.
            noticeId = Integer.parseInt( intent.getStringExtra( "id" ) );
        } else {
            notice = (NoticeBean) StringUtils.fromJson( intent.getStringExtra( "NoticeBean" ),
                    NoticeBean.class );
            noticeId = notice.getId();
        }
        loadDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText( getString( R.string.txt_notice_detail_title ) );
        if( notice != null ) {
            // The share button is shown only when a NoticeBean was passed in. For task launches it
            // is shown later in refreshView, once the notice has been fetched.
            rightMenuLayout.setVisibility( View.VISIBLE );
        }
        rightMenu.setBackgroundResource( R.drawable.share );
        titleView = (TextView) findViewById( R.id.tv_title );
        typeView = (TextView) findViewById( R.id.tv_type );
        webView = (WebView) findViewById( R.id.webview_summary );
        timeView = (TextView) findViewById( R.id.tv_time );
        gridView = (GridView) findViewById(R.id.gridview_report_pic_audio);
        // Set before any load so every page uses these clients and settings. JavaScript is enabled
        // because imageClickScript and the inline width script in refreshView both need it.
        webView.setWebViewClient(new NoticeDetailWebViewClient(this));
        webView.setWebChromeClient(new NoticeDetailChromeClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(0);
        // Exposes a StringUtils.JsImageInterface under the name "imagelistner", which is the name
        // imageClickScript calls.
        webView.addJavascriptInterface(new StringUtils.JsImageInterface(this), "imagelistner");
        webView.getSettings().setBlockNetworkImage(false);
        // Replaces every "Android" in the default user agent with "android/" plus the app version.
        // For example, "Linux; Android 10" becomes "Linux; android/<version> 10".
        settings.setUserAgentString(settings.getUserAgentString().replace("Android", "android/" + StringUtils.getAppVersion(NoticeDetailActivity.this)));
    }

    //加载图片监听
    void loadImageScript() {
        // Loading a javascript: URL runs the script inside the current page, so it affects only
        // the images already in the document.
        webView.loadUrl(imageClickScript);
    }

    protected void loadDetail() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put( "type", 123 );
        // On the task path, notice is null, so the id must come from noticeId.
        params.put( "id", fromTask ? noticeId : notice.getId() );
        startLoad( params );
    }
    
    /**
     * Uses request type 227, which loadData sends to getFileDetail instead of getNoticeDetail.
     */
    protected void loadDetailById(int noticeId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put( "type", 227 );
        params.put( "id", noticeId );
        startLoad( params );
    }

    @Override
    protected void loadData( Map<String, Object> params ) {
        super.loadData( params );
        // The "type" value chosen by loadDetail or loadDetailById picks the API call. refreshView
        // later receives the same code.
        switch( (Integer) params.get( "type" ) ) {
            case 123: {
                Map<String, Object> constantList = ApiClient.getInstance( this )
                        .getConstants( "notice_info_type" );
                // The constants are kept only if the response is non-empty and its "state" is
                // true. Otherwise constants keeps its previous value, possibly null, and
                // getInfoTypeTxt receives that.
                if( constantList != null && !constantList.isEmpty()
                        && (boolean) constantList.get( "state" ) ) {
                    constants = (List<ConstantBean>) constantList
                            .get( "result" );
                }
                int noticeId = (int) params.get( "id" );
                detailData = ApiClient.getInstance( this ).getNoticeDetail(
                        noticeId );
                break;
            }
            case 227:{
                int noticeId = (int) params.get( "id" );
                detailData = ApiClient.getInstance( this ).getFileDetail( noticeId );
                break;
            }
        }
    }

    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.right_menu_layout:
                ShareActivity.startNoticeShare( this, 4, noticeId,
                        notice.getTitle() );
                break;
            default:
                super.onClick( v );
                break;
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void refreshView( int type ) {
        super.refreshView( type );
        switch( type ) {
            case 123: {
                // Casting "state" to Boolean and unboxing it throws if loadData left the key out,
                // so the map must always carry it.
                if( (Boolean) detailData.get( "state" ) ) {
                    NoticeDetailBean result = (NoticeDetailBean) detailData.get( "datas" );
                    if(result!=null && result.getInfo_detail()!=null){
                        notice = result.getInfo_detail();
                        if (notice != null && notice.getContentType() != null) {
                            rightMenuLayout.setVisibility( View.VISIBLE );
                            if (!StringUtils.isEmpty(notice.getContentType())) {
                                // Content type "0" is rendered locally from the summary. Any other
                                // non-empty type loads the notice's web URL instead.
                                if (result.getInfo_detail().getContentType().equals("0")) {
                                    titleView.setText(notice.getTitle());
                                    typeView.setText(notice.getInfoTypeTxt(constants));
                                    timeView.setText(notice.getSendTimeStr());
                                    if (!StringUtils.isEmpty(notice.getSummary())) {
                                        String baseUrl = "http://" + ApiClient.baseUrl
                                                + ":" + ApiClient.httpPort;
                                        StringUtils.syncCookie(this, baseUrl);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append("<html>\n");
                                        sb.append(notice.getSummary());
                                        // The appended script sets every img to width:100% so
                                        // images fit the single-column layout.
                                        sb.append("<script type=\"text/javascript\">\n  var img = document.getElementsByTagName(\"img\");\n" +
                                                "  for(var i=0;i<img.length;i++){\n" +
                                                "\t\t\timg[i].setAttribute(\"style\",\"width:100%\");\n" +
                                                "  }\n  </script>").append("\n");
                                        sb.append("</html>");
                                        webView.loadDataWithBaseURL(baseUrl, sb.toString().trim(), "text/html", "utf-8", null);
                                    }
                                    if (result.getFile_model_list() != null && !result.getFile_model_list().isEmpty() ) {
                                        gridView.setVisibility(View.VISIBLE);
                                        // The grid receives only the files that filterImageFiles
                                        // keeps, so a list made up only of image files shows an
                                        // empty grid.
                                        fileAdapter = new GridThumbsDetailAdapter(this,
                                                filterImageFiles(result.getFile_model_list()),
                                                R.layout.layout_illegal_report_detail_gridview_item);
                                        gridView.setAdapter(fileAdapter);
                                    } else {
                                        gridView.setVisibility(View.GONE);
                                    }
                                } else {
                                    webView.loadUrl(notice.getWebUrl());
                                    findViewById(R.id.top_layout).setVisibility(View.GONE);
                                    findViewById(R.id.gridview_report_pic_audio).setVisibility(View.GONE);
                                    findViewById(R.id.tv_descript).setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                } else {
                    // A failed response shows the server's ErrorResult message when one is
                    // present, and a generic failure string otherwise.
                    if( detailData.containsKey( "result" )
                            && detailData.get( "result" ) instanceof ErrorResult ) {
                        ErrorResult error = (ErrorResult) detailData
                                .get( "result" );
                        showToast( error.getMsg() );
                    } else {
                        showToast( R.string.txt_notice_detail_failed );
                    }
                }
                break;
            }
            case 227:{
                // For the file-detail request, success has no visible effect here. Only a failure
                // with an ErrorResult shows a toast.
                if( !(Boolean) detailData.get( "state" ) ) {
                    ErrorResult result = (ErrorResult) detailData.get( "result" );
                    if(result!=null) {
                        showToast(result.getMsg());
                    }
                }
            }
        }
    }
    /**
     * Keeps the files whose content type does not start with "image", preserving their order. A
     * null list returns null, and an empty list is returned as the same instance.
     * getFileContentType must not be null for any file.
     */
    private List<RentalFiles> filterImageFiles(List<RentalFiles> fileList){
        if (fileList == null) {
            return null;
        }
        if(!fileList.isEmpty()) {
            List<RentalFiles> filelist = new ArrayList<>();
            for (RentalFiles file : fileList) {
                if (!file.getFileContentType().startsWith("image")) {
                    filelist.add(file);
                }
            }
            return filelist;
        }
        return fileList;
    }

    /**
     * The extra key "NoticeBean" must match the key onCreate and onNewIntent read back with
     * StringUtils.fromJson.
     */
    public static void start32( final Context context, final NoticeBean notice ) {
        Intent intent = new Intent( context, NoticeDetailActivity.class );
        intent.putExtra( "NoticeBean", StringUtils.toJson( notice ) );
        context.startActivity( intent );
    }

}
