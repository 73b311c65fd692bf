/*
 * Lists the user's own patrols page by page and lets them start a new one. The first onStart loads
 * page 1 with a dialog; later onStarts go through onRefreshFrame, which posts a load task after
 * 300 ms. Type 198 responses fill the records list behind the adapter and advance pageNo. The
 * publish button first sends a type 207 request asking for patrols with status 1. Its answer
 * either opens a confirm dialog for the first patrol found or starts SelfPatrolActivity in create
 * mode. firstLoad is cleared only when a 198 response arrives.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.SelfPatrolBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：巡逻列表
 */

public class PatrolRecordListActivity extends BaseActivity {

    public static final String TAG = PatrolRecordListActivity.class.getSimpleName() ;
    XListView listView ;
    EmptyListView emptyView ;
    Button publishButton ;
    /**
     * Next page to fetch. loadPatrols takes the page as an argument, but afterCrazyWork reads and
     * advances this field.
     */
    int pageNo = 1;
    int pageSize = 10;
    PatrolRecordAdapter adapter ;
    List<SelfPatrolBean> records = null ;
    /**
     * Bound to the same R.id.publish_btn view as publishButton; only this reference gets the click
     * listener.
     */
    Button publishButton2 ;
    LinearLayout toastLayout ;

    /**
     * Stays true until the first list response arrives. Until then, each onStart loads again with
     * a dialog instead of going through onRefreshFrame.
     */
    boolean firstLoad = true ;
    EmptyListView.OnRefreshListener emptyListener = new PatrolRecordEmptyRetryListener(this) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_screen);
        initView();
        records = new ArrayList<SelfPatrolBean>();
        adapter = new PatrolRecordAdapter(this, records, R.layout.self_patrol_record_item);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if ( firstLoad ){
            loadPatrols( pageNo, true);
        }else{
            // Coming back to the screen refreshes through onRefreshFrame with frame 3 instead of
            // loading directly.
            onRefreshFrame(3);
        }
    }

    @Override
    public void onRefreshFrame(int frame) {
        super.onRefreshFrame(frame);
        StringUtils.log(TAG, "on real refresh frame in qfrw frame ----");
        // The Handler uses the calling thread's looper, and the load task runs 300 ms later.
        new Handler().postDelayed(new PatrolRecordListLoadTask(this), 300);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText( getString(R.string.patrol_record_string));
        tvRightText.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.xlistview);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
        publishButton = (Button) findViewById(R.id.publish_btn);
        publishButton2 = (Button) findViewById(R.id.publish_btn) ;
        publishButton2.setOnClickListener(this);
        listView.startLayoutAnimation();
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new PatrolRecordListRefreshListener(this));
        // The included layout holds a dismissible hint. Its text is set here, and its close icon
        // is routed to onClick, which hides the whole include.
        toastLayout = (LinearLayout) findViewById(R.id.toask_include);
        TextView textView = (TextView) toastLayout.findViewById(R.id.task_exec_status);
        ImageView close = (ImageView) toastLayout.findViewById(R.id.close);
        textView.setText(getString(R.string.self_patrol_toast));
        close.setOnClickListener(this);
    }

    /**
     * The existing patrol is passed as a JSON string to the positive listener, and both listeners
     * receive the dialog itself.
     */
    private void showConfirmDialog( final String patrol){
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setType(2);
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setMessage(getString(R.string.confirm_view_self_patrol_string));
        confirmDialog.setPositiveListener(new PatrolRecordViewConfirmListener(this, confirmDialog, patrol));
        confirmDialog.setNegativeListener(new PatrolRecordCancelListener(this, confirmDialog));
        confirmDialog.show();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Publishing does not open the editor directly. It first asks the server for any patrol
        // with status 1, showing a dialog while waiting.
        if ( v.getId() == R.id.publish_btn){
            //发布巡逻
            checkPatrolStatus(1, true);
        }else if ( v.getId() == R.id.close ){
            toastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Paging values go into the query string of the user cruise URL, not into a params map. The
     * request is a type 198 StringJsonRequest with cache use on. afterCrazyWork treats pickfrom 1
     * as a cache response and does not advance the page for it.
     */
    final void loadPatrols(int pageNo, boolean hasDialog){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);

        RequestManager requestManager = RequestManager.getInstance(PatrolRecordListActivity.this );
        requestManager.setListener(this);
        String url = requestManager.appendMapParams(ApiClient.queryUserCruiseUrl, params);
        // 198: patrol record list
        StringJsonRequest.StringJsonRequestFactory factory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this)
                .setUrl(url)
                .setLabel(getString(R.string.acquire_ongoing))
                .setType(198)
                .setRequestManager(requestManager)
                .setLoadingMode(hasDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        factory.setKeepAlive(true);
        factory.setUseCache(true);

        RequestManager.getInstance(this).startRequests(factory.build());
    }


    @Override
    public void afterCrazyWork(String json, int pickfrom, String url, int reqType, boolean isSuccess) {
        super.afterCrazyWork(json, pickfrom, url, reqType, isSuccess);
        if ( isFinishing() )
            return ;
        if ( reqType == 198){
            // Any list response, success or failure, ends the first-load state, so later onStarts
            // use onRefreshFrame.
            firstLoad = false ;
            stopListRefreshing();
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            if ( isSuccess){
                try {
                    JSONObject jo = new JSONObject(json);
                    Gson mapper = new Gson();
                    Type type = new PatrolRecordSelfPatrolListTypeToken(this).getType();
                    List<SelfPatrolBean> beans = mapper.fromJson(jo.getJSONObject("data").getString("results"), type);
                    // A non-empty page is merged with the first-page flag set only when pageNo is
                    // 1, and only a non-cache response advances pageNo.
                    if ( beans != null && !beans.isEmpty() ) {
                        Log.e(TAG, "size==" + beans.size() + "  picktype == " + pickfrom + "url = " + url );
                        records = handleListResult(records, beans, url, pageNo == 1 );
                        adapter.notifyDataSetChanged();
                        if ( pickfrom != 1 ){//不是缓存，那么页码就增加
                            pageNo++ ;
                        }
                    }else{
                        // An empty page 1 clears the rows already shown. An empty later page keeps
                        // the rows. Both cases show the no-data toast and leave pageNo unchanged.
                        if ( pageNo == 1 ){
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToast(R.string.nodata);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                String error = ApiClient.getInstance(this).getErrorMessage(json);
                showToast(StringUtils.isEmpty(error) ? getString(R.string.acquire_patrol_list_fail) : error);
            }
        }else if ( reqType == 207){
            //检测是否存在巡逻
            if ( isSuccess){
                try {
                    JSONObject jo = new JSONObject(json) ;
                    Gson jsonMapper = new Gson();
                    Type type = new PatrolRecordSelfPatrolBeanTypeToken(this).getType() ;
                    // The status check reads the same data.results layout as the list response.
                    List<SelfPatrolBean> beans = jsonMapper.fromJson(jo.getJSONObject("data").getString("results"), type);
                    if ( beans != null ){
                        if ( !beans.isEmpty() ){
                            //展示dialog
                            SelfPatrolBean bean = beans.get(0);
                            Gson mapper = new Gson();
                            // Only the first matching patrol is offered. It is serialized back to
                            // JSON so the dialog listener can carry it as a string.
                            String patrol = mapper.toJson(bean, SelfPatrolBean.class);
                            if ( !StringUtils.isEmpty(patrol) ){
                                showConfirmDialog(patrol);
                            }
                        } else {//都为空的话，直接开启新的巡逻
                            // No existing patrol, whether the results array is empty or null,
                            // starts a fresh patrol in create mode.
                            SelfPatrolActivity.start(this, SelfPatrolActivity.PatrolMode.CREATE_PATROL.ordinal());
                        }
                    }else{
                        SelfPatrolActivity.start(this, SelfPatrolActivity.PatrolMode.CREATE_PATROL.ordinal());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else{
                String error = ApiClient.getInstance(this).getErrorMessage(json);
                showToast(StringUtils.isEmpty(error) ? getString(R.string.acquire_patrol_list_fail) : error);
            }
        }
    }

    /**
     * cruiseStatus is sent as the status filter on the same user cruise URL the list uses, and the
     * reply arrives in afterCrazyWork as type 207. The only caller here passes 1 with a dialog.
     */
    private void checkPatrolStatus( int cruiseStatus, boolean showDialog ){
        Map<String, Object> map = new HashMap<String, Object>() ;
        map.put("status", cruiseStatus);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        // 207: check for an existing patrol with the given status
        BaseRequest patrolStatus = requestManager.createRequest(207, map, ApiClient.queryUserCruiseUrl,
                BaseRequest.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        RequestManager.getInstance(PatrolRecordListActivity.this ).startRequests(patrolStatus);

    }

    private void stopListRefreshing() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        } else if (listView.isLoading()) {
            listView.stopLoadMore();
        }
    }

    /**
     * When refresh is true, reloads from page 1 without a dialog. A false flag does nothing here
     * beyond the base class.
     */
    @Override
    public void onRefreshHttpRequest(boolean refresh) {
        super.onRefreshHttpRequest(refresh);  
        if ( refresh){
            pageNo = 1 ;
            loadPatrols( pageNo, false);
        }
    }


    /**
     * convert casts each row to SelfPatrolBean for bindView. bindView fills the title, start time,
     * status text and distance, and attaches a click listener carrying that row's bean.
     */
    final class PatrolRecordAdapter extends BaseListAdapter{
        Context context ;
        public PatrolRecordAdapter(Context context, List<SelfPatrolBean> data,
                                   int layoutRes) {
            super(context, data, layoutRes);
            this.context = context ;
        }
        public void bindView(int index, ViewHolder vh, ViewGroup parent,
                             SelfPatrolBean item) {
            TextView title = (TextView) vh.findView(R.id.title);
            TextView time = (TextView) vh.findView(R.id.time);
            TextView status = (TextView) vh.findView(R.id.status);
            TextView distance = (TextView) vh.findView(R.id.patrol_distance);
            LinearLayout llItem = (LinearLayout) vh.findView(R.id.item);
            title.setText(item.getTitle());
            time.setText( StringUtils.formatTime(item.getStart_time()));
            status.setText(statusText(item.getStatus()));
            // Mileage is divided by 1000 for display, so 2750 is shown as 2.75.
            distance.setText(String.format(getString(R.string.patrol_distance_format), item.getMileage()/ 1000f));
            llItem.setOnClickListener(new PatrolRecordItemClickListener(this, item));
        }

        @Override
        public void convert(int arg0, ViewHolder vh, ViewGroup parent, Object arg3) {
            SelfPatrolBean item = (SelfPatrolBean) arg3;
            bindView(arg0, vh, parent, item);
        }


        /**
         * Opens the patrol in view mode with the bean passed as JSON; a null bean does nothing.
         */
        void openPatrolDetail( SelfPatrolBean patrolBean) {
            if ( patrolBean != null ){
                Gson mapper = new Gson();
                String patrol = mapper.toJson(patrolBean, SelfPatrolBean.class);
                SelfPatrolActivity.start(context, patrol, SelfPatrolActivity.PatrolMode.VIEW_PATROL.ordinal());
            }
        }
        // 0: not started, 1: ongoing, 2: completed
        private String statusText(int patrolStatus) {
            // Statuses other than 0, 1 and 2 keep this default and show the not-started text.
            String statusText = getString(R.string.train_unstart_string);
            if( patrolStatus == 0){
                statusText = getString(R.string.train_unstart_string);
            }else if ( patrolStatus == 1){
                statusText = getString(R.string.traing_ongoing_string);
            }else if ( patrolStatus == 2){
                statusText = getString(R.string.train_compeleted_string);
            }
            return statusText;
        }
    }
    /**
     * Launches the list with no extras; the first onStart then loads page 1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,
                PatrolRecordListActivity.class);
        context.startActivity(intent);
    }
}
