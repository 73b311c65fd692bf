/*
 * Shows a police user's paged list of road illegal-parking records fetched from an external
 * service, and turns each record's codes into readable area, road, section and behavior names.
 * onCreate builds the views and adapter, then calls loadPage, which enqueues request 224 and
 * rebuilds the lookupData tables from asset JSON files and the Ee110Dispatcher singleton. The
 * response comes back through afterCrazyWork, which merges the page into records and refreshes
 * RecordAdapter. Rows read lookupData while binding, so loadPage must have run before any row is
 * drawn.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.PoliceLoadResult;
import com.veldafen.bean.ReadPoliceReport;
import com.veldafen.bean.ReadPoliceResult;
import com.veldafen.bean.WfxxBean;
import com.veldafen.guardcloud.qdn.illegalparking.Ee110Dispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 警察端--路面违停查询列表
 */

public class PoliceIlleagalParkRecordListActivity extends BaseActivity{

    /**
     * Tag passed to StringUtils.log for every log line in this screen.
     */
    public final static String TAG = PoliceIlleagalParkRecordListActivity.class.getSimpleName();

    XListView listView;
    EmptyListView emptyView;

    /**
     * Page number for the next request, starting at 1. afterCrazyWork increments it after a
     * non-empty page unless pickType is 1, and compares it with 1 when merging results.
     */
    int pageNo = 1;

    //先缺省上报记录，即5条/次
    int pageSize = 5;

    /**
     * Created in onCreate and handed to RecordAdapter. afterCrazyWork reassigns it to whatever
     * handleListResult returns.
     */
    List<WfxxBean> records = null;

    RecordAdapter adapter;

    /**
     * Handed to emptyView in initView.
     */
    EmptyListView.OnRefreshListener emptyListener;

    //查找反解析对应名称到页面使用
    Map<String, Object> lookupData;

    /**
     * Builds the empty-view listener here so it already exists when initView attaches it.
     */
    public PoliceIlleagalParkRecordListActivity(){
        emptyListener = new PoliceParkRecordEmptyRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.illegal_report_screen);

        // Must run before the adapter is set, because listView is only assigned inside initView.
        initView();

        records = new ArrayList<>();

        adapter = new RecordAdapter(this, records, R.layout.police_illegal_parkrecord_item);
        listView.setAdapter(adapter);

        // Loads the first page with a blocking loading dialog.
        loadPage(pageNo, true);
    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.illegal_report_record));

        listView = (XListView) findViewById(R.id.xlistview);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // With both pull-refresh and pull-load enabled, this listener handles both gestures. Their
        // results come back to afterCrazyWork, where stopRefreshAndLoad ends whichever one is
        // running.
        listView.setXListViewListener(new PoliceParkRecordRefreshListener(this));
    }

    /**
     * Sends one page query as request id 224; afterCrazyWork matches on that id. The page_no map
     * entry goes into createRequest, but the filter the service reads is the JSON body built
     * below. For example, page 2 gives pageNum "2" and numPerPage "5". The dialog flag picks
     * between the DIALOG and NONE loading modes.
     */
    void loadPage(int page, boolean dialog){
        startProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_no", page);

        RequestManager manager = RequestManager.getInstance(this);
        // Registers this activity as the listener, so the result is delivered to afterCrazyWork.
        manager.setListener(this);

        BaseRequest request = manager.createRequest(224, params, ApiClient.readDataR2001Url, BaseRequest.HttpMethod.GET.ordinal(), getString(R.string.acquire_ongoing),
                dialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        request.setUseCustomHeaders(true);
        request.setExternalService(true);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("jksxh", "XMJJ_00002");
        headers.put("code", "YOUR_API_CODE");

        request.setHeaders(headers);

        //使用JSON请求
        request.setMethod(BaseRequest.HttpMethod.BODY.ordinal());
        request.setRawJsonBody(true);
        request.setParser(new PoliceParkRecordResponseChecker(this));

        ReadPoliceReport condition = new ReadPoliceReport();
        List<String> userids = new ArrayList<String>();
        String attachUserResult = UserSession.getInstance(this).getAttachUserJson();
        // The userid filter is set only when a stored attached-user JSON exists. It then holds a
        // single entry, that user's card. Otherwise userid is left unset on the condition.
        if(!StringUtils.isEmpty(attachUserResult)){
            Gson mapper = new Gson();
            AttachUserResult au = mapper.fromJson(attachUserResult, AttachUserResult.class);
            userids.add(au.getCard());
            condition.setUserid(userids);
        }
        condition.setPageNum(String.valueOf(page));
        condition.setNumPerPage(String.valueOf(pageSize));

        String json = new Gson().toJson(condition, ReadPoliceReport.class);

        StringUtils.log(TAG, "the police illegal report query json = " + json);

        //设置请求内容，转化为JSON
        request.setBody(json);
        // lookupData is rebuilt after every enqueue, so each page load also reloads the asset
        // tables.
        RequestManager.getInstance(this).enqueue(request);

        //在请求上报接口时一并加载区域，路线和位置数据
        lookupData = loadLookupData();
    }
    @Override
    public void afterCrazyWork(String r, int pickType, String extra, int method, boolean isOk) {
        super.afterCrazyWork(r, pickType, extra, method, isOk);
        if (method == 224) {
            StringUtils.log(TAG, "after crazy work for police illegal list === picktype = " + pickType);

            // Runs before the result is checked, so the pull indicator stops on success and on
            // failure alike.
            stopRefreshAndLoad();

            listView.setVisibility(View.VISIBLE);
            // Once the list is visible, emptyView is shown in its place whenever the adapter has
            // no rows.
            listView.setEmptyView(emptyView);

            if (isOk) {
                Gson mapper = new Gson();
                ReadPoliceResult result = mapper.fromJson(r, ReadPoliceResult.class);
                // A null parse result or a null entity list returns with no message to the user.
                if(result == null)
                    return;

                List<WfxxBean> pageRecords = result.getEntityList();
                if(pageRecords == null)
                    return;

                if(!pageRecords.isEmpty()){
                    // Passes the response's extra value and whether pageNo is still 1, so the
                    // merge can treat the first page differently from later ones.
                    records = handleListResult(records, pageRecords, extra, pageNo == 1);

                    adapter.notifyDataSetChanged();
                    // A pickType of 1 leaves pageNo unchanged, so the next load asks for the same
                    // page again.
                    if (pickType != 1) {
                        pageNo++;
                    }
                }else{
                    showToast(R.string.nodata);
                }
            } else {
                ApiClient api = ApiClient.getInstance(this);
                String m = api.getErrorMessage(r);

                // Uses the server's error message when ApiClient can extract one, and the generic
                // failure string otherwise.
                showToast(StringUtils.isEmpty(m) ? getString(R.string.acquire_collect_list_fail) : m);
            }
        }
    }

    /**
     * Refresh is checked first. If the list reports both refreshing and loading, only the refresh
     * is stopped.
     */
    private void stopRefreshAndLoad(){
        if(listView != null){
            if(listView.isRefreshing())
                listView.stopRefresh();
            else if(listView.isLoading())
                listView.stopLoadMore();
        }
    }

    /**
     * Binds each WfxxBean row. Text comes straight from the bean; area, road, section and behavior
     * names come from the outer lookup helpers.
     */
    private final class RecordAdapter extends BaseListAdapter {

        Context context;

        public RecordAdapter(Context context, List<WfxxBean> files, int layout) {
            super(context, files, layout);
            this.context = context;
        }

        @Override
        public void convert(int i, ViewHolder item, ViewGroup parent, Object t) {
            WfxxBean bean = (WfxxBean)t;
            bindRecord(i, item, parent, bean);
        }

        /**
         * Codes are decoded from getWfdddm. Its first five characters are the main road code and
         * characters five to eight are the section code.
         */
        public void bindRecord(int pos, ViewHolder viewholder, ViewGroup parent, WfxxBean bean){
            LinearLayout layout = viewholder.findView(R.id.item);

            TextView tvTime = viewholder.findView(R.id.time);
            TextView tvCrimeType = viewholder.findView(R.id.crime_type);
            TextView tvCheckStatus = viewholder.findView(R.id.check_status);
            TextView tvArea = viewholder.findView(R.id.area);
            TextView tvMainload = viewholder.findView(R.id.mainload);
            TextView tvLoad = viewholder.findView(R.id.loadsection);
            TextView tvCarnum = viewholder.findView(R.id.car_num);
            GridView photoGv = viewholder.findView(R.id.gridview);

            tvTime.setText(bean.getWfsj());
            //路线先显示原始地址，无地址时显示中文提示
            tvMainload.setText(StringUtils.isEmpty(bean.getWfdd()) ? getString(R.string.temp_noaddress) : bean.getWfdd());
            // Puts the plate number into the carnum_format string.
            tvCarnum.setText(String.format(getString(R.string.carnum_format), bean.getHphm()));
            tvCheckStatus.setText(mapCheckStatus(bean.getZt()));

            // The area is found by first locating the section matching both road parts, then
            // mapping that section's area code to a name.
            setAreaText(tvArea, parseLoadCode(bean.getWfdddm(), true), parseLoadCode(bean.getWfdddm(), false),
                    (List<PoliceLoadResult>)lookupData.get("loadSection"), (List<PoliceLoadResult>)lookupData.get("area"));

            // For a non-empty code, the road name may replace the raw address written above, but
            // only when a matching entry exists.
            if(!StringUtils.isEmpty(bean.getWfdddm())){
                setLoadText(tvMainload, bean.getWfdddm(), (List<PoliceLoadResult>)lookupData.get("loadSection"), (List<PoliceLoadResult>)lookupData.get("mainLoad"));
                setLoadName(tvLoad, bean.getWfdddm(), (List<PoliceLoadResult>)lookupData.get("loadSection"));
            }

            setBehaviorText(tvCrimeType, bean.getWfxw(), (List<PoliceLoadResult>)lookupData.get("behavior"));

            // Always holds three entries, even when some photo fields are null or empty, so the
            // grid always lays out three cells.
            List<String> picArray = new ArrayList<String>();
            picArray.add(bean.getJbtp1());
            picArray.add(bean.getJbtp2());
            picArray.add(bean.getJbtp3());
            StringUtils.log(TAG, "p1,p2,p3 == "+bean.getJbtp1()+","+bean.getJbtp2()+","+bean.getJbtp3());

            photoGv.setVisibility(View.VISIBLE);
            PhotoGridAdapter gridAdapter = new PhotoGridAdapter(context, picArray, R.layout.gridview_item);
            photoGv.setAdapter(gridAdapter);
            // Resizes the grid to fit its content, using 3 as the column count.
            StringUtils.fitGridViewHeight(photoGv, 3);
        }

        /**
         * 临时上报处理状态 1 待审核 2 通过 3 驳回
         */
        private String mapCheckStatus(String status){
            // Codes 1, 2 and 3 are first-check wait, pass and reject; 30, 4 and 5 are the same for
            // the second check. Any other code returns an empty string.
            String reportStatus = "";
            if(status.equals("1")){
                reportStatus = getString(R.string.first_check_wait);
            }else if(status.equals("2")){
                reportStatus = getString(R.string.first_check_pass);
            }else if(status.equals("3")){
                reportStatus = getString(R.string.first_check_unpass);
            }else if(status.equals("30")){
                reportStatus = getString(R.string.second_check_wait);
            }else if(status.equals("4")){
                reportStatus = getString(R.string.second_check_pass);
            }else if(status.equals("5")){
                reportStatus = getString(R.string.second_check_unpass);
            }
            return reportStatus;
        }
    }

    /**
     * Fills the three photo cells of one record. Empty URLs skip loading, so the cell keeps
     * whatever the layout shows.
     */
    public class PhotoGridAdapter extends BaseListAdapter {

        Context context;
        List<String> items;
        LayoutInflater inflater;

        public PhotoGridAdapter(Context context, List<String> items, int layout) {
            super(context, items, layout);
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public void convert(int i, ViewHolder item, ViewGroup parent, Object t) {
            String picurl = (String)t;
            bindImage(i, item, parent, picurl);
        }

        public void bindImage(int pos, ViewHolder viewholder, ViewGroup parent, String picurl) {
            ImageView image = viewholder.findView(R.id.thumb);
            ImageView deleteV = viewholder.findView(R.id.delete);
            // The delete badge from the shared grid item layout is hidden, because photos here are
            // read-only.
            deleteV.setVisibility(View.GONE);

            if(!StringUtils.isEmpty(picurl)){
                GlideHelper.with(PoliceIlleagalParkRecordListActivity.this)
                        .placeholder(R.drawable.default_placeholder_picture)
                        .load(picurl).centerCrop().into(image);
            }

            // The preview listener is attached even when picurl is empty.
            image.setOnClickListener(new PoliceParkImagePreviewListener(this, picurl));
        }
    }

    /**
     * Opens this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PoliceIlleagalParkRecordListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared lookup tables when the activity is destroyed.
        if(lookupData != null)
            lookupData.clear();
    }

    /**
     * 构造反解析表字典
     */
    private Map<String, Object> loadLookupData(){
        // Returns four lists under the keys area, behavior, loadSection and mainLoad, the keys the
        // row binders read.
        Map<String, Object> result = new HashMap<String, Object>();

        Type listType = new PoliceLoadResultListType(this).getType();

        //加载行政区域解析字典
        String area = StringUtils.readAssetFile(this, "police_ee110_area.json");
        Gson mapper = new Gson();
        List<PoliceLoadResult> lookupAreaData = mapper.fromJson(area, listType);
        result.put("area", lookupAreaData);
        //加载违停行为解析字典
        String behavior = StringUtils.readAssetFile(this, "police_ee110_illeagl_behavior.json");
        List<PoliceLoadResult> lookupBehaviorData = mapper.fromJson(behavior, listType);
        result.put("behavior", lookupBehaviorData);
        //加载路线和位置解析字典
        Ee110Dispatcher dispatcher = Ee110Dispatcher.getInstance(this);
        // Asks the dispatcher to load roads only when it has none and is not already loading. The
        // lists below are read straight away, so they hold whatever the dispatcher has at this
        // moment.
        if(dispatcher.getPoliceLoadResults().isEmpty()){
            if (!dispatcher.isLoadingPoints()) {
                dispatcher.loadLoads(this);
            }
        }
        List<PoliceLoadResult> lookupLoadSectionData = dispatcher.getPoliceLoadResults();
        result.put("loadSection", lookupLoadSectionData);

        List<PoliceLoadResult> lookupMainLoadData = dispatcher.getSingleLoads();
        result.put("mainLoad", lookupMainLoadData);

        return result;
    }

    /**
     * Writes the formatted behavior name for the first entry whose code equals the given code.
     * With no match, the text view keeps its previous text.
     */
    private void setBehaviorText(TextView textView, String code, List<PoliceLoadResult> loadResults){
        if(!StringUtils.isEmpty(code) && lookupData != null && loadResults != null && !loadResults.isEmpty()){
            for(PoliceLoadResult result : loadResults){
                if(result != null && result.getCode().equals(code)){
                    textView.setText(String.format(getString(R.string.illegal_behavior_format), result.getName()));
                    break;
                }
            }
        }
    }

    /**
     * Shows the main road name only if the section list has an entry matching both parts of the
     * code. For example, "320100001" splits into "32010" and "0001", and if that pair exists,
     * "32010" is looked up in singleLoads.
     */
    private void setLoadText(TextView textView, String code, List<PoliceLoadResult> allLoadResults, List<PoliceLoadResult> singleLoads){
        if(!StringUtils.isEmpty(code) && lookupData != null && allLoadResults != null && singleLoads != null){
            String mainLoadCode = parseLoadCode(code, true);
            String loadCode = parseLoadCode(code, false);
            String matchedMainLoadCode = null;

            if(!allLoadResults.isEmpty()){
                for(PoliceLoadResult lr : allLoadResults){
                    if(lr != null && lr.getLoadCode().equals(mainLoadCode) && lr.getCode().equals(loadCode)){
                        matchedMainLoadCode = mainLoadCode;
                        break;
                    }
                }
            }

            if(!StringUtils.isEmpty(matchedMainLoadCode)){
                for(PoliceLoadResult result : singleLoads){
                    if(result != null && result.getCode().equals(matchedMainLoadCode)){
                        textView.setText(result.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes the name of the section matching both parts of the code. When no section matches, the
     * view is left unchanged.
     */
    private void setLoadName(TextView textView, String code, List<PoliceLoadResult> allLoadResults){
        if(!StringUtils.isEmpty(code)){
            String mainLoadCode = parseLoadCode(code, true);
            String loadCode = parseLoadCode(code, false);
            String loadName = null;

            if(lookupData != null && allLoadResults != null && !allLoadResults.isEmpty()){
                for(PoliceLoadResult lr : allLoadResults){
                    if(lr != null && lr.getLoadCode().equals(mainLoadCode) && lr.getCode().equals(loadCode)){
                        loadName = lr.getName();
                        break;
                    }
                }
            }

            if(!StringUtils.isEmpty(loadName)){
                textView.setText(loadName);
            }
        }
    }

    /**
     * Returns early when both parts are empty or the area table is missing. Otherwise the first
     * section matching both parts supplies an area code, which is then looked up in areaResults.
     */
    private void setAreaText(TextView textView, String mainLoadCode, String subLoadCode, List<PoliceLoadResult> allLoadResults, List<PoliceLoadResult> areaResults){
        if(StringUtils.isEmpty(mainLoadCode) && StringUtils.isEmpty(subLoadCode)){
            return;
        }

        if(lookupData == null || areaResults == null){
            return;
        }

        String areaCode = null;

        if(!allLoadResults.isEmpty()){
            for(PoliceLoadResult lr : allLoadResults){
                if(lr != null && lr.getLoadCode().equals(mainLoadCode) && lr.getCode().equals(subLoadCode)){
                    areaCode = lr.getAreaCode();
                    break;
                }
            }
        }

        if(!areaResults.isEmpty() && !StringUtils.isEmpty(areaCode)){
            for(PoliceLoadResult result : areaResults){
                if(result != null && areaCode.equals(result.getCode())){
                    textView.setText(result.getName());
                    break;
                }
            }
        }
    }

    /**
     * 分拆位置，路线代码
     */
    private String parseLoadCode(String origLoadCode, boolean isMainLoad){
        // Returns characters 0 to 4 for the main road, or 5 to 8 for the section. Null is returned
        // for empty input. When the string is too short, the whole string is returned: "1234567"
        // gives "12345" for the main road but "1234567" for the section, because substring(5, 9)
        // throws.
        String result = null;

        if(StringUtils.isEmpty(origLoadCode)){
            return null;
        }else{
            try {
                if(isMainLoad){
                    result = origLoadCode.substring(0, 5);
                }else{
                    result = origLoadCode.substring(5, 9);
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                result = origLoadCode;
            }

            // Logs each split result for tracing.
            StringUtils.log(TAG, "after parse load code === " + result);
        }

        return result;
    }
}
