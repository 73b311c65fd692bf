/*
 * Lists notices page by page in a pull-to-refresh list, with a filter bar built from the server's
 * "notice_info_type" constants. Each load sends two requests together through RequestManager: the
 * constants (code 253) and the notice page (code 246). Both responses come back to afterCrazyWork,
 * which appends the page or replaces the list and advances pageNo. Tapping an item opens
 * NoticeDetailActivity and sends a mark-as-read request (code 157). A delete (code 202) triggers a
 * delayed reload from page 1 through onRefreshFrame.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.NoticeBean;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.dialog.ListDialog;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BadgeDrawable;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {
    private FilterView filterView;
    NoticeAdapter adapter;
    /**
     * Holds the next page to request. It is reset to 1 by every refresh path and advanced after
     * each successful page load.
     */
    int pageNo = 1;
    private int pageSize = 10;
    List<NoticeBean> notices = new ArrayList<NoticeBean>();
    /**
     * infoType and readFilter are sent unchanged as the "info_type" and "read" query parameters.
     * Both start empty.
     */
    String infoType = "";
    String readFilter = "";
    List<ConstantBean> constantList;
    /**
     * Stays true until the first notice-list response arrives, so onStart loads directly on the
     * first start and calls onRefreshFrame afterwards.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notice_list );
        initView();
    }

    final void loadPage( int page, boolean showDialog ) {
        requestNoticeList( page, showDialog );
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstLoad) {
            loadPage(pageNo, false);
        } else {
            // Later starts, such as returning from a detail screen, reload from page 1 after a
            // short delay, so read states are refreshed.
            onRefreshFrame(0);
        }
    }
    @Override
    protected void initView() {
        super.initView();
        tvRightText.setVisibility( View.GONE );
        rightMenu.setVisibility( View.GONE );
        tvMiddleTitle.setText( R.string.txt_notice_title );

        filterView = (FilterView) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(filterListener);
        listView = (XListView) findViewById( R.id.xlistview );
        listView.setPullRefreshEnable( true );
        listView.setPullLoadEnable( true );
        listView.setVerticalScrollBarEnabled( false );
        adapter = new NoticeAdapter(this, notices,
                R.layout.layout_notice_listitem);
        listView.setAdapter( adapter );
        emptyView = (EmptyListView) findViewById( R.id.empty );
        emptyView.setListener( emptyListener );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView< ? > arg0, View view, int place, long id ) {
                // Positions from the list view are shifted down by one. For example, place 1 maps
                // to notices[0], while place 0 gives -1 and is ignored, as is any place past the
                // end of the list.
                int position = place - 1;
                if( notices.size() > position && position >= 0 ) {
                    NoticeBean notice = notices.get( position );
                    if( notice != null ) {
                        NoticeDetailActivity.start32(NoticeListActivity.this, notice);
                        markAsRead( notice, false );
                    }
                }
            }
        } );
        listView.setXListViewListener( new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from page 1. A load-more request uses the current
                // pageNo, which the last successful response has already advanced.
                pageNo = 1;
                loadPage( pageNo, false );
            }
            
            @Override
            public void onLoadMore() {
                loadPage( pageNo, false );
            }
        } );
    }

    void markAsRead(NoticeBean notice, boolean showDialog) {
        Map<String, Object> params = new HashMap<>();
        // Sends the single notice id as "ids" in a form request. Only a failure is reported, in
        // afterCrazyWork under code 157.
        params.put("ids", notice.getId());
        RequestManager requestManager = RequestManager
                .getInstance(NoticeListActivity.this);
        BaseRequest request = requestManager.createCrazyRequest(157, params, ApiClient.readInfoUrl,
                BaseRequest.HttpMethod.FORM.ordinal(), requestManager,
                getString(R.string.setting_ongoing),
                showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        RequestManager.getInstance( this ).startRequests( request );
    }

    public void requestNoticeList( final int page, final boolean showDialog ) {
        if( !showDialog ) {
            // Without a loading dialog, the activity's own progress indicator is started instead.
            startProgress();
        }

        Map<String, Object> queryParam = new HashMap<String, Object>();
        queryParam.put("page_size", pageSize);
        queryParam.put("page_no", page);
        queryParam.put("info_type", infoType);
        queryParam.put("is_own", false);
        queryParam.put("read", readFilter);
        RequestManager requestManager = RequestManager.getInstance( this );
        // Registers this activity as the listener, so responses from both requests below arrive in
        // afterCrazyWork.
        requestManager.setListener( this );

        Map<String, Object> constantQueryParam = new HashMap<String, Object>();
        constantQueryParam.put("constants", "notice_info_type");
        // The constants are fetched again on every page load, including load-more, so the filter
        // items and category names are rebuilt each time.
        String constantUrl = requestManager.appendMapParams( ApiClient.constantsAltUrl, constantQueryParam );
        BaseRequest constantRequest = new StringJsonRequest.StringJsonRequestFactory(this)
                .setUrl(constantUrl)
                .setBody( getString( R.string.acquire_ongoing ) )
                .setAsync( true )
                .setRequestCode( 253 )
                .setStatusListener( requestManager )
                .setPriority( BaseRequest.Priority.HIGH )
                .setNoCache( true )
                .setLoadingMode( showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE )
                .build();
        String url = requestManager.appendMapParams( ApiClient.infoListUrl, queryParam );
        // The cast is needed because the chained setters return a more general factory type, while
        // setBackground is called on this factory afterwards.
        StringJsonRequest.StringJsonRequestFactory noticeFactory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(
                this ).setUrl( url )
                .setBody( getString( R.string.acquire_ongoing ) )
                .setNoCache( true )
                .setLoadingMode( showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE )
                .setRequestCode( 246 )
                .setStatusListener( requestManager );
        noticeFactory.setAsync( true );
        noticeFactory.setBackground( true );
        BaseRequest noticeRequest = noticeFactory.build();
        // Both requests are started together, and their responses are told apart only by request
        // codes 253 and 246.
        RequestManager.getInstance( this ).startRequests( constantRequest, noticeRequest );
    }

    protected void deleteNotice( int noticeId, boolean showDialog ) {

        Map<String, Object> param = new HashMap<String, Object>();
        param.put( "id", noticeId );
        RequestManager requestManager = RequestManager
                .getInstance( NoticeListActivity.this );
        requestManager.setListener( this );
        // The notice id goes into the URL query, even though the request uses the FORM method.
        String url = requestManager.appendMapParams( ApiClient.delInfoUrl, param );
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this)
                .setUrl( url )
                .setBody( getString( R.string.deleting_module ) )
                .setRequestCode( 202 )
                .setStatusListener( requestManager )
                .setMethod( BaseRequest.HttpMethod.FORM.ordinal() )
                .setLoadingMode( showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE )
                .build();
        RequestManager.getInstance( NoticeListActivity.this )
                .startRequests( request );
    }

    @Override
    public void afterCrazyWork( final String json, final int method,
                                final String requestParam, final int requestCode, final boolean succeed ) {
        super.afterCrazyWork( json, method, requestParam, requestCode, succeed );
        // Responses that arrive after the activity has begun finishing are ignored, so views are
        // not touched.
        if( !isFinishing() ) {
            switch( requestCode ) {
                case 157: {
                    if (!succeed) {
                        showToast(R.string.operate_fail);
                    }
                    break;
                }
                case 202:{
                    if (!succeed) {
                        showToast(R.string.delete_fail);
                    }else{
                        onRefreshFrame(7);
                    }
                    break;
                }
                case 246: {
                    // Cleared on any list response, success or failure, so later onStart calls
                    // take the delayed-refresh path.
                    firstLoad = false;
                    listView.setVisibility(View.VISIBLE);
                    listView.setEmptyView(emptyView);
                    // Only the pull action that is in progress is stopped, refresh taking
                    // precedence over load-more.
                    if (listView.isRefreshing()) {
                        listView.stopRefresh();
                    } else if (listView.isLoadingMore()) {
                        listView.stopLoadMore();
                    }
                    if( json != null ) {
                        if( succeed ) {
                            NoticeBean.NoticeBeanResult result = (NoticeBean.NoticeBeanResult) StringUtils.fromJson(
                                    json,
                                    NoticeBean.NoticeBeanResult.class );
                            if( result != null ) {
                                List<NoticeBean> results = result.getData().getResults();
                                if (results != null) {
                                    // An empty first page clears the list so the empty view shows.
                                    // An empty later page leaves the list as it is and does not
                                    // advance pageNo.
                                    if (pageNo == 1 && results.isEmpty()) {
                                        notices.clear();
                                        adapter.notifyDataSetChanged();
                                        listView.setEmptyView(emptyView);
                                    } else {
                                        // The true flag on page 1 tells handleListResult to start
                                        // over rather than append. pageNo then advances unless
                                        // method is 1. For example, after page 1 loads, pageNo
                                        // becomes 2, and the next load-more requests page 2.
                                        notices = handleListResult(notices, results, requestParam, pageNo == 1);
                                        adapter.notifyDataSetChanged();
                                        if (method != 1) {
                                            pageNo++;
                                        }
                                    }
                                }
                            }
                        } else {
                            String msg = ApiClient.getInstance(this)
                                    .getErrorMessage(json);
                            // The server's error message is used if one can be extracted,
                            // otherwise the generic list-failure string.
                            if( StringUtils.isEmpty( msg ) ) {
                                msg = getString( R.string.txt_notice_list_failed );

                            }
                            showToast(msg);
                        }
                    }
                    break;
                }
                case 253:{
                    if( succeed ) {
                        try{
                            JSONObject resultJson = new JSONObject(json);
                            Gson mJsonMapper = new Gson();
                            Type type = new NoticeListConstantTypeToken(this).getType();
                            // The constants are read from data.constants as a JSON string and
                            // mapped to a list through the activity's type token. A missing key
                            // throws JSONException, which is reported as a failed acquire.
                            constantList = (List<ConstantBean>) mJsonMapper.fromJson(resultJson.getJSONObject("data").getString("constants"), type);
                            setupFilterItems(constantList);
                        }catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.acquire_fail);
                        }
                    }
                }
            }
        }
    }

    private void setupFilterItems(List<ConstantBean> result) {
        if (result == null || result == null || result.size() == 0) {
            return;
        }
        List<TaskCategoryBean> groups = new ArrayList<TaskCategoryBean>();
        // The first cell always has an empty code and stands for all notice types, matching the
        // empty default of infoType.
        TaskCategoryBean all = new TaskCategoryBean();
        all.setName(getString(R.string.txt_notice_info_type_all));
        all.setCode("");
        groups.add(all);
        Iterator<ConstantBean> iterator = result.iterator();
        while (iterator.hasNext()) {
            ConstantBean constantBean = iterator.next();
            TaskCategoryBean category = new TaskCategoryBean();
            category.setName(constantBean.getCfgText());
            category.setCode(constantBean.getCfgValue());
            // Re-marks the current selection as checked when the cells are rebuilt. For example,
            // with infoType "2" and constants "1" and "2", three cells are built and only the "2"
            // cell is checked.
            if (!StringUtils.isEmpty(this.infoType) && this.infoType.equals(constantBean.getCfgValue())) {
                category.setCheck(true);
            }
            groups.add(category);
        }

        filterView.setCellData(17, groups);
    }

    @Override
    public void onRefreshFrame( int flag ) {
        super.onRefreshFrame( flag );
        StringUtils.log( "BaseActivity", "on real refresh frame in qfrw frame ----" );
        pageNo = 1;
        // Reloads page 1 after 300 ms on the Handler of the calling thread's Looper. pageNo is
        // read when the runnable runs, not when it is posted.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                loadPage( pageNo, false );
            }
        }, 300L );
    }

    class NoticeAdapter extends BaseListAdapter {

        Context c;
        @Override
        public void convert(int position, ViewHolder holder, ViewGroup viewGroup, Object data) {
            bindItem(position, holder, viewGroup, (NoticeBean) data);
        }

        public NoticeAdapter( Context context, List<NoticeBean> datas, int layoutId ) {
            super(context, datas, layoutId);
            c = context;
        }

        public void bindItem( int position, ViewHolder holder, ViewGroup parent,
                              NoticeBean item) {
            LinearLayout itemLayout = (LinearLayout) holder
                    .findView( R.id.item );
            TextView titleView = (TextView) holder.findView( R.id.tv_title );
            titleView.setText( item.getTitle() );
            TextPaint tp = titleView.getPaint();
            // Unread notices (read == 0) are drawn with a fake-bold title, and all others are
            // drawn normally.
            tp.setFakeBoldText(item.getRead() == 0 ? true : false);
            TextView categoryView = (TextView) holder
                    .findView( R.id.tv_category );
            categoryView.setText( getCategoryName( item.getInfType() ) );
            categoryView.setBackgroundDrawable( new BadgeDrawable( NoticeListActivity.this,
                    NoticeListActivity.this.getResources().getColor( R.color.list_item_blue_color ) ) );
            TextView timeView = (TextView) holder.findView( R.id.tv_time );
            timeView.setText( item.getSendTimeStr() );
        }
        /**
         * Scans the activity's constantList for a matching cfgValue and returns its text. It
         * returns "" when the type is empty, when constants have not arrived yet, or when nothing
         * matches. getCfgValue must not be null for any entry.
         */
        public String getCategoryName(String infoType) {
            if( StringUtils.isEmpty( infoType ) || constantList == null
                    || constantList.isEmpty() ) {
                return "";
            }
            for( int i = 0; i < constantList.size(); i++ ) {
                if( constantList.get( i ).getCfgValue().equals( infoType ) ) {
                    return constantList.get( i ).getCfgText();
                }
            }
            return "";
        }
    }

    void showNoticeMenu( Context context, final NoticeBean item ) {
        if( item == null ) {
            return;
        }
        String[] items = getResources().getStringArray(
                R.array.notice_list_array );
        LinearLayout layout = (LinearLayout) ViewUtils.findView(
                getWindow().getDecorView(), R.id.viewid );
        final ListDialog dialog = new ListDialog( context, items, layout );
        // The dialog cannot be cancelled, so it closes only when an item is selected. Item 0 opens
        // the notice and marks it read, item 1 deletes it, and any other index does nothing.
        dialog.setCancelable( false ).show();

        dialog.setItemSelectListener( new ListDialog.ItemSelectListener() {

            @Override
            public void onItemSelected( int index, View v ) {
                dialog.dismiss();
                switch( index ) {
                    case 0: {
                        NoticeDetailActivity.start32(NoticeListActivity.this, item);
                        markAsRead(item, false);
                        break;
                    }
                    case 1: {
                        deleteNotice(item.getId(), false);
                        break;
                    }
                }
            }
        } );
    }

    EmptyListView.OnRefreshListener emptyListener = new EmptyListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Retries with the current pageNo rather than resetting it to page 1.
            loadPage( pageNo, false );
        }
    };
    FilterView.FilterViewResultListener filterListener = new NoticeListFilterCallback(this);
    public static void start( final Context context ) {
        Intent intent = new Intent( context, NoticeListActivity.class );
        context.startActivity( intent );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        switch( requestCode ) {
            case REQUEST_CODE_REFRESH: {
                // A result returned with REQUEST_CODE_REFRESH and RESULT_OK reloads from page 1 at
                // once, without the delay used by onRefreshFrame.
                if( resultCode == RESULT_OK ) {
                    pageNo = 1;
                    loadPage( pageNo, false );
                }
                break;
            }
        
            default:
                break;
        }
    }

    @Override
    public void onRefreshHttpRequest( boolean hasHttpTask ) {
        super.onRefreshHttpRequest( hasHttpTask );
        if( hasHttpTask ) {
            // A reload happens only when the base class reports pending HTTP work, and then it
            // starts from page 1.
            pageNo = 1;
            loadPage( pageNo, false );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the constants so the adapter's getCategoryName falls back to "" if it
        // is called after destruction.
        if( constantList != null ) {
            constantList.clear();
            constantList = null;
        }
        if( defaultListResultHandler != null ) {
            defaultListResultHandler.clear();
        }
    }

    public static final int REQUEST_CODE_REFRESH = 1;
    EmptyListView emptyView;
    XListView listView;
}
