/*
 * Shows a paged, pull-to-refresh list of patrol walking records, with a header that holds a name
 * and a total distance. onCreate fills the header from JSON stored as the session token.
 * loadRecords then sends two requests in one batch: type 212 for a page of records and type 254
 * for the total mileage. Both answers arrive in afterCrazyWork, which merges record pages into the
 * records list bound to the adapter and rewrites the total. pageNo is shared state: refresh resets
 * it to 1, and each non-cache page that returns records advances it, so load-more asks for the
 * next page.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.PatrolDistanceBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：行走路程记录列表
 */

public class PatrolDistanceRecordListActivity extends BaseActivity {

    public static final String TAG = "PatrolDistanceRecordListActivity" ;
    XListView listView;
    EmptyListView emptyView ;
    List<PatrolDistanceBean> records;
    DistanceRecordAdapter adapter ;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on pull refresh. It advances only in
     * afterCrazyWork, after a page with results that did not come from cache.
     */
    int pageNo = 1 ;
    int pageSize = 10 ;
    EmptyListView.OnRefreshListener emptyListener = new PatrolDistanceEmptyRetryListener(this) ;
    LinearLayout attachLayout ;
    TextView nameView ;
    TextView totalView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_record_list);
        initView();
        // The adapter is given this list instance, so the list must exist before the adapter is
        // built.
        records = new ArrayList<PatrolDistanceBean>() ;
        adapter = new DistanceRecordAdapter(this, records, R.layout.patrol_distance_item);
        listView.setAdapter(adapter);
        // The session token holds a JSON AttachUserResult. When it is non-empty, the header gets
        // the real name and a first total from it, and the 254 response later overwrites that
        // total.
        String attach = UserSession.getInstance(this).getToken();
        if (!StringUtils.isEmpty(attach)){
            AttachUserResult attachUserResult = new Gson().fromJson(attach, AttachUserResult.class);
            if ( attachUserResult != null){
                nameView.setText(String.format(getString(R.string.name_string2), attachUserResult.getRealName()));
                // Mileage is divided by 1000 for display, so 12345 is shown as 12.345.
                totalView.setText(String.format(getString(R.string.total_patrol_string_format), attachUserResult.getMileageCount() / 1000.0f));
            }
        }
        // The first load shows the progress dialog, while refresh and load-more pass false.
        loadRecords(true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText( getString(R.string.patrol_record));
        tvRightText.setVisibility(View.GONE);
        attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
        attachLayout.setVisibility(View.VISIBLE) ;
        nameView = (TextView) attachLayout.findViewById(R.id.name);
        totalView = (TextView) attachLayout.findViewById(R.id.total);
        initListView();
    }
    /**
     * Every refresh or load-more also refetches the total, because both requests are built and
     * started together. page_no is read from the field when the request is built, so callers set
     * pageNo first. startProgress runs whatever showProgress is; the flag only picks the request's
     * loading mode, dialog or none.
     */
    void loadRecords(boolean showProgress){
        startProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);

        RequestManager requestManager = RequestManager.getInstance(PatrolDistanceRecordListActivity.this);
        requestManager.setListener(this);
        // 212: patrol record list, 254: total mileage
        BaseRequest patrolListReq = requestManager.createRequest(212, params , ApiClient.queryCruiseUrl,
                BaseRequest.HttpMethod.GET.ordinal(), requestManager, getString(R.string.acquire_ongoing), showProgress ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        patrolListReq.setPriority(BaseRequest.Priority.HIGH);
        patrolListReq.setKeepAlive(true);
        patrolListReq.setPersistent(true);

        BaseRequest mileReq = requestManager.createRequest(254, null, ApiClient.mileageCountUrl);
        mileReq.setKeepAlive(true);
        mileReq.setPersistent(true);

        RequestManager.getInstance(this).startRequests( patrolListReq, mileReq);
    }

    /**
     * Handles both request types. It returns early once the activity is finishing, since
     * everything below touches views.
     */
    @Override
    public void afterCrazyWork(String json, int pickFrom, String url,
                               int reqType, boolean isSuccess) {
        super.afterCrazyWork(json, pickFrom, url, reqType, isSuccess);
        if ( isFinishing() )
            return ;
        if ( reqType == 212){
            StringUtils.log(TAG, "after crazy work list,pick from = " + pickFrom);
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // Ends whichever pull gesture, refresh or load-more, started this load. On the first
            // load neither is active, so nothing is stopped.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if ( listView.isLoading() ) {
                listView.stopLoadMore() ;
            }
            if (isSuccess){
                try {
                    JSONObject jo = new JSONObject(json);
                    Gson mapper = new Gson();
                    Type type = new PatrolDistanceTypeToken(this).getType();
                    // Records sit under data.results as a JSON array string and are parsed with
                    // the generic list type from the type token. A missing key throws
                    // JSONException, which is only printed and leaves the list unchanged.
                    List<PatrolDistanceBean> beans = mapper.fromJson(jo.getJSONObject("data").getString("results"), type);
                    // A null or empty page leaves records and pageNo as they were, so the next
                    // load-more asks for the same page again.
                    if ( beans != null && !beans.isEmpty()){
                        // The first-page flag is true only while pageNo is 1, which means the
                        // first load or the load after a pull refresh.
                        records =  handleListResult(records, beans, url, pageNo == 1);
                        adapter.notifyDataSetChanged();//刷新列表
                        if ( pickFrom != 1){//如果不是来自缓存，则页码增加
                            pageNo++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Prefers the server's error message; when it is empty, the generic failure text
                // is shown.
                String error = ApiClient.getInstance(this).getErrorMessage(json);
                showToast(StringUtils.isEmpty(error) ? getString(R.string.get_patrol_distance_record_fail) : error);
            }
        } else if ( reqType == 254){
            if (isSuccess){
                if (!StringUtils.isEmpty(json)){
                    try {
                        JSONObject jo = new JSONObject(json);
                        // Example: a mileage_count of 3600 is shown as 3.6 after dividing by 1000.
                        int mileage = jo.getJSONObject("data").getInt("mileage_count");
                        totalView.setText(String.format(getString(R.string.total_patrol_string_format), mileage / 1000.0f));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    // A successful response with an empty body is reported as a failure.
                    showToast(R.string.acquire_patrol_count_fail);
                }

            }else{
                String error = ApiClient.getInstance(this).getErrorMessage(json);
                showToast(StringUtils.isEmpty(error) ? getString(R.string.acquire_patrol_count_fail) : error);
            }
        }

    }

    /**
     * Both pull directions are enabled. The listener maps refresh to page 1 and load-more to the
     * current pageNo.
     */
    private void initListView(){
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new DistanceRefreshListener(0));
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter was given when the screen goes away.
        if ( records != null ){
            records.clear();
        }
    }

    /**
     * Casts each row to PatrolDistanceBean in convert and hands it to bindView, which fills the
     * title and the formatted creation time.
     */
    private final class DistanceRecordAdapter extends BaseListAdapter {
        int layoutRes ;
        Context context ;

        public DistanceRecordAdapter(Context context, List<PatrolDistanceBean> data,
                                      int layoutRes) {
            super(context, data, layoutRes);
            this.context = context ;
            this.layoutRes = layoutRes ;
        }

        public void bindView(int index, ViewHolder vh, ViewGroup parent,
                             PatrolDistanceBean item) {
            TextView title = (TextView) vh.findView(R.id.title);
            TextView time = (TextView) vh.findView(R.id.time);
            title.setText(buildTitle(item));
            time.setText(String.format(getString(R.string.time_format), StringUtils.formatTime(item.getCreate_time())));
        }

        @Override
        public void convert(int arg0, ViewHolder vh, ViewGroup parent, Object arg3) {
            PatrolDistanceBean item = (PatrolDistanceBean) arg3;
            bindView(arg0, vh, parent, item);
        }

        /**
         * The title is the sub-category, then the subject in brackets, then the walked distance in
         * km; mileage 1500 gives 1.5km. A null bean yields the no-description text.
         */
        private String buildTitle( PatrolDistanceBean patrolBean ){
            if ( patrolBean == null ){
                return getString(R.string.temp_not_desc);
            }else{
               StringBuilder sb = new StringBuilder() ;
               sb.append(patrolBean.getSub_category_name() ).append(" (").append(patrolBean.getSubject()).append(") ").append(" 行走 ").append(patrolBean.getMileage() / 1000f).append("km");
                return sb.toString() ;
            }
        }
    }
    private final class DistanceRefreshListener implements XListView.XListViewListener{
        int position ;

        public DistanceRefreshListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onRefresh() {
            // Refresh starts over at page 1. Load-more keeps pageNo, which already points past the
            // last page that loaded successfully.
            pageNo = 1 ;
            loadRecords(false);
        }

        @Override
        public void onLoadMore() {
            loadRecords(false);
        }

        

    }

    /**
     * Launches this screen with no extras; the list gets its data from the session and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,
                PatrolDistanceRecordListActivity.class);
        context.startActivity(intent);
    }

}
