/*
 * Shows a two-tab notice list (all notices and the user's own notices), loads it page by page from
 * the server, and lets the user filter, open, mark read, and publish notices. Each load sends two
 * requests together: a cached request for the info-type constants (type 253) that fill the filter,
 * and the list request (type 122) for the current tab. Results come back through afterCrazyWork,
 * which dispatches on the request type. Each tab keeps its own list, adapter and next-page
 * counter. Selecting a tab resets the filters and reloads it from page one.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WJRNoticeListActivity extends BaseScrollActivity implements BaseScrollActivity.TabSelectListener {

    EmptyListView emptyViewAll, emptyViewMy;
    XListView allList, myList;
    LinearLayout bottomLayout;
    Button commitButton;
    /**
     * Each adapter wraps the list field of the same tab, but handleListResult may return a new
     * list that is assigned back to the field, so the two can come apart.
     */
    private NoticeListAdapter allAdapter, myAdapter;
    private List<NoticeBean> allNotices = new ArrayList<NoticeBean>(), myNotices = new ArrayList<NoticeBean>();
    private FilterView filterView;
    /**
     * Only sent on the all tab; the my tab always sends an empty read value.
     */
    String readFilter; // 阅读状态筛选条件
    /**
     * Holds the selected type code; only the literal "all" leaves the info_type parameter out of
     * the request.
     */
    String infoTypeFilter; // 信息类型筛选条件
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request for each tab, starting at 1. A successful load moves it forward and a
     * pull-to-refresh resets it to 1.
     */
    int allPage = 1;
    int myPage = 1;
    private List<ConstantBean> infoTypes;
    public static final int FIRST_PAGE = 1;

    /**
     * Starts true so the first onStart does not trigger a second load. The first list response
     * sets it to false, and from then on every return to the screen refreshes.
     */
    private boolean loaded = true;

    /**
     * Both empty views share one retry listener, so a retry works the same from either tab.
     */
    EmptyListView.OnRefreshListener emptyListener = new NoticeListRetryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_double_screen);
        // Both pages of the pager use the same list layout, so each page has its own xlistview and
        // empty view, found through getView(index).
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, R.layout.activity_wjr_notice_list);
        map.put(1, R.layout.activity_wjr_notice_list);
        setupViews(map);
        // The initial load uses the dialog loading mode instead of the pull progress.
        loadNotices(allPage, true);
    }

    @Override
    protected void setupViews(Map<Integer, Integer> map) {
        super.setupViews(map);
        tab1.setText(getString(R.string.txt_notice_tab_all_title));
        tab2.setText(getString(R.string.txt_notice_tab_my_title));
        tvMiddleTitle.setText(getString(R.string.txt_notice_title));
        tvRightText.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        filterView = (FilterView) findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        // filterListener is a field initialised further down. Field initialisers run before
        // onCreate, so it is already set here.
        filterView.setFilterViewResultListener(filterListener);
        setTabSelectListener(this);
        initListViews();
    }

    protected void initListViews() {
        allList = (XListView) getView(0).findViewById(R.id.xlistview);
        allList.setPullLoadEnable(true);
        allList.setPullRefreshEnable(true);
        allList.setVerticalScrollBarEnabled(false);
        myList = (XListView) getView(1).findViewById(R.id.xlistview);
        myList.setPullLoadEnable(true);
        myList.setPullRefreshEnable(true);
        myList.setVerticalScrollBarEnabled(false);
        // Both lists stay hidden until their first list response arrives, when afterCrazyWork
        // makes the current tab's list visible.
        allList.setVisibility(View.GONE);
        myList.setVisibility(View.GONE);
        emptyViewAll = (EmptyListView) getView(0).findViewById(R.id.empty);
        emptyViewAll.setListener(emptyListener);
        emptyViewMy = (EmptyListView) getView(1).findViewById(R.id.empty);
        emptyViewMy.setListener(emptyListener);
        allAdapter = new NoticeListAdapter(this, allNotices, R.layout.layout_notice_listitem);
        allList.setAdapter(allAdapter);
        allList.setXListViewListener(new AllNoticeListListener());
        allList.setOnItemClickListener(new NoticeItemClickListener());
        myAdapter = new NoticeListAdapter(this, myNotices, R.layout.layout_notice_listitem);
        myList.setAdapter(myAdapter);
        myList.setXListViewListener(new MyNoticeListListener());
        myList.setOnItemClickListener(new NoticeItemClickListener());
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        commitButton = (Button) bottomLayout.findViewById(R.id.commit_btn);
        // The activity itself handles the click; onClick routes commit_btn to the publish screen.
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // The read-status filter only makes sense on the all tab, because loadNotices sends the
        // read value only for tab 0.
        switch (tabIndex) {
        case 0: {
            filterView.setStatusVisible(true);
            break;
        }
        case 1: {
            filterView.setStatusVisible(false);
            break;
        }
        }
        // Filters are cleared before the reload so the new tab's first page is fetched unfiltered.
        resetFilter();
        reloadTab(tabIndex);
    }

    class NoticeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position counts the list view's leading row, so one is subtracted to get
            // the index into the notice list. The bounds check below drops clicks outside the
            // data, such as position 0 giving -1.
            position = position - 1;
            List<NoticeBean> notices = null;
            switch (getCurrentPage()) {
            case 0: {
                notices = allNotices;
                break;
            }
            case 1: {
                notices = myNotices;
                break;
            }
            }
            if (position < 0 || position >= notices.size()) {
                return;
            }
            // On the all tab an unread notice (read 0) opens its detail, is marked read locally so
            // its title loses bold at once, and a silent mark-read request (type 157) is sent. A
            // read notice (read 1) shows the options dialog instead. The my tab always shows
            // options.
            if (getCurrentPage() == 0) {
                if (notices.get(position).getRead() == 0) {
                    NoticeDetailActivity.start32(WJRNoticeListActivity.this, notices.get(position));
                    notices.get(position).setRead(1);
                    allAdapter.notifyDataSetChanged();
                    markNoticeRead(notices.get(position), false);
                } else if (notices.get(position).getRead() == 1) {
                    showNoticeOptions(WJRNoticeListActivity.this, notices.get(position));
                }
            } else {
                showNoticeOptions(WJRNoticeListActivity.this, notices.get(position));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // 列表加载过之后，回到页面时刷新
        if (!loaded) {
            onRefreshFrame(7);
        }
    }

    /**
     * With bDialog false the in-list progress is started and both requests use no loading dialog.
     * With bDialog true the requests show a loading dialog instead.
     */
    final void loadNotices(int pageNo, boolean bDialog) {
        if (!bDialog) {
            startProgress();
        }
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        Map<String, Object> constantMap = new HashMap<String, Object>();
        constantMap.put("constants", "notice_info_type");
        // The constants request is cached and high priority, so the filter's type list is usually
        // filled before or alongside the list.
        String infoTypeUrl = manager.appendMapParams(ApiClient.constantsAltUrl, constantMap);
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(infoTypeUrl)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setShouldCache(true).setRequestType(253)
                .setCallback(manager).setPriority(BaseRequest.Priority.HIGH)
                .setLoadingMode(bDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE).build();

        List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        params.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(PAGE_SIZE)));
        // If infoTypeFilter is the empty string set by resetFilter, it is not "all", so info_type
        // is sent with an empty value.
        if (!"all".equals(infoTypeFilter)) {
            params.add(new BasicNameValuePair("info_type", infoTypeFilter));
        }
        // is_own is "false" on the all tab and "true" on the my tab. afterCrazyWork later matches
        // this text in the returned URL to tell which tab a response belongs to.
        params.add(new BasicNameValuePair("is_own", String.valueOf(getCurrentPage() != 0)));
        String read = getCurrentPage() == 0 ? readFilter : "";
        params.add(new BasicNameValuePair("read", read));

        String url = manager.appendListParams(ApiClient.infoListUrl, params);
        StringJsonRequest.StringJsonRequestFactory builder = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
                .setLoadingMessage(getString(R.string.acquire_ongoing))
                .setLoadingMode(bDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .setRequestType(122).setCallback(manager);
        // The list request both stores and reads the cache.
        builder.setShouldCache(true);
        builder.setUseCache(true);
        BaseRequest request2 = builder.build();
        // Both requests go to the manager in a single call, with the constants request first.
        RequestManager.getInstance(this).startRequests(request, request2);
    }

    @Override
    public void afterCrazyWork(String result, int pullAction,String sendParams, int type, boolean success) {
        super.afterCrazyWork(result, pullAction,sendParams, type, success);
        // Responses that arrive while the activity is finishing are ignored so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        if (type == 253) {
            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson mapper = new Gson();
                    Type listType = new ConstantBeanListToken2(this).getType();
                    // The constants are a JSON string inside data.constants, which is decoded into
                    // ConstantBean objects using the type from ConstantBeanListToken2.
                    infoTypes = mapper.fromJson(jsonObject.getJSONObject("data").getString("constants"), listType);
                    setInfoTypes(infoTypes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.acquire_fail);
                }
            }
        } else if (type == 122) {
            loaded = false;
            // sendParams is the request's URL. A page asked for the other tab is dropped, as
            // selecting that tab again reloads it.
            if (sendParams != null && !sendParams.contains("is_own=" + (getCurrentPage() != 0))) {
                return;
            }
            // Whatever the outcome, the current tab's list is shown and its pull-refresh or
            // load-more indicator is stopped, so the spinner never stays after a response.
            if (getCurrentPage() == 0) {
                allList.setVisibility(View.VISIBLE);
                allList.setEmptyView(emptyViewAll);
                if (allList.isRefreshing()) {
                    allList.stopRefresh();
                } else if (allList.isLoading()) {
                    allList.stopLoadMore();
                }
            } else {
                myList.setVisibility(View.VISIBLE);
                myList.setEmptyView(emptyViewMy);
                if (myList.isRefreshing()) {
                    myList.stopRefresh();
                } else if (myList.isLoading()) {
                    myList.stopLoadMore();
                }
            }
            // The server's error message is shown if one can be extracted; otherwise a generic
            // failure text is used.
            if (!success) {
                String msg = ApiClient.getInstance(this).getErrorMessage(result);
                if(StringUtils.isEmpty(msg)){
                	msg = getString(R.string.txt_notice_list_failed);
                }
                showToast(msg);
            } else {
                rightMenuLayout.setVisibility(View.VISIBLE);
                NoticeBean.NoticeBeanResult data = (NoticeBean.NoticeBeanResult) StringUtils.parseJson(result,
                        NoticeBean.NoticeBeanResult.class);
                if (data != null) {
                    List<NoticeBean> noticeList = data.getData().getResults();
                    if (noticeList != null) {
                        if (getCurrentPage() == 0) {
                            // An empty first page clears the list so the empty view shows. An
                            // empty later page falls into the merge branch below and still
                            // advances the page.
                            if (allPage == 1 && noticeList.isEmpty()) {
                                allNotices.clear();
                                allAdapter.notifyDataSetChanged();
                                allList.setEmptyView(emptyViewAll);
                            } else {
                                // handleListResult merges the new page into the list, and the last
                                // argument tells it whether this is the first page. For example,
                                // after a first load with pullAction not 1, allPage goes from 1 to
                                // 2, so the next onLoadMore asks for page 2.
                                allNotices = handleListResult(allNotices, noticeList,sendParams,allPage == 1);
                                allAdapter.notifyDataSetChanged();
                                if(pullAction != 1){
                                	  allPage++;
                                }
                            }
                        } else {
                            if (myPage == 1 && noticeList.isEmpty()) {
                                myNotices.clear();
                                myAdapter.notifyDataSetChanged();
                                myList.setEmptyView(emptyViewMy);
                            } else {
                                myNotices = handleListResult(myNotices, noticeList,sendParams,myPage == 1);
                                myAdapter.notifyDataSetChanged();
                                if(pullAction != 1){
                                    myPage++;
                                }
                            }
                        }
                    } else {
                        // A missing results list empties the current tab. A null parse result
                        // leaves both lists as they were.
                        if (getCurrentPage() == 0) {
                            allNotices.clear();
                            allAdapter.notifyDataSetChanged();
                        } else {
                            myNotices.clear();
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (type == 157) {
            if (!success) {
                String msg = ApiClient.getInstance(this).getErrorMessage(result);
                if(StringUtils.isEmpty(msg)){
                  msg=getString(R.string.operate_fail);
                }
                showToast(msg);
            }
        } else if (type == 202) {
            if (!success) {
                String msg = ApiClient.getInstance(this).getErrorMessage(result);
                if(StringUtils.isEmpty(msg)){
                	msg=getString(R.string.delete_fail);
                }
                showToast(msg);
            } else {
            	// After a successful delete the whole screen is refreshed through the same delayed
            	// path used when returning to it.
            	onRefreshFrame(7);
            }
        }
    }

    private void setInfoTypes(List<ConstantBean> infoTypes) {
        if (infoTypes != null) {
            if (infoTypes == null || infoTypes.isEmpty()) {
                return;
            }
            // The filter entries start with an "all" entry whose code is empty, followed by one
            // entry per constant, with its text and value. The entry matching the current
            // infoTypeFilter is pre-checked.
            List<TaskCategoryBean> list = new ArrayList<TaskCategoryBean>();
            TaskCategoryBean typeBean = new TaskCategoryBean();
            typeBean.setName(getString(R.string.txt_notice_info_type_all));
            typeBean.setCode("");
            list.add(typeBean);
            for (ConstantBean bean : infoTypes) {
                TaskCategoryBean categoryBean = new TaskCategoryBean();
                categoryBean.setName(bean.getCfgText());
                categoryBean.setCode(bean.getCfgValue());
                if (!StringUtils.isEmpty(infoTypeFilter) && infoTypeFilter.equals(bean.getCfgValue())) {
                    categoryBean.setCheck(true);
                }
                list.add(categoryBean);
            }
            // 17 identifies the filter cell that receives the type list.
            filterView.setCellData(17, list);
        }
    }

    FilterView.FilterViewResultListener filterListener = new FilterResultListener(this);

    /**
     * Pull-to-refresh restarts the all tab at page 1. Load-more requests allPage, which a
     * successful load has already moved to the next page.
     */
    class AllNoticeListListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            allPage = 1;
            loadNotices(allPage, false);
        }

        @Override
        public void onLoadMore() {
            loadNotices(allPage, false);
        }

    }

    class MyNoticeListListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            myPage = 1;
            loadNotices(myPage, false);
        }

        @Override
        public void onLoadMore() {
            loadNotices(myPage, false);
        }

    }

    class NoticeListAdapter extends BaseListAdapter {

        public NoticeListAdapter(Context context, List<NoticeBean> array, int resId) {
            super(context, array, resId);
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object itemData) {
            bindItem(position, holder, parent, (NoticeBean) itemData);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, NoticeBean bean) {
            TextView titleView = (TextView) holder.findView(R.id.tv_title);
            titleView.setText(bean.getTitle());
            // Unread titles are drawn bold only on the all tab; on the my tab the paint keeps
            // whatever flag it already has.
            if (getCurrentPage() == 0) {
                titleView.getPaint().setFakeBoldText(bean.getRead() == 0);
            }
            TextView categoryView = (TextView) holder.findView(R.id.tv_category);
            // The category text is resolved against the info types loaded by the constants
            // request.
            categoryView.setText(bean.getInfoTypeTxt(infoTypes));
            categoryView.setBackgroundDrawable(new BadgeDrawable(WJRNoticeListActivity.this, getResources().getColor(
                    R.color.list_item_blue_color)));
            TextView timeText = (TextView) holder.findView(R.id.tv_time);
            timeText.setText(bean.getSendTimeStr());
        }

    }

    /**
     * Sends the notice id as "ids" in a form request of type 157. Only a failure is reported, by
     * afterCrazyWork.
     */
    private void markNoticeRead(NoticeBean notice, boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", notice.getId());
        RequestManager manager = RequestManager.getInstance(this);
        BaseRequest request = manager.createCrazyRequest(157, params, ApiClient.readInfoUrl,
                BaseRequest.HttpMethod.FORM.ordinal(), manager, getString(R.string.setting_ongoing),
                showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    public void onRefreshHttpRequest(boolean isRun) {
        super.onRefreshHttpRequest(isRun);
        // When a retry is triggered, the current tab's current page is reloaded with a loading
        // dialog.
        if (isRun) {
            StringUtils.log("aa", "再次请求领取任务详情");
            int page = 1;
            if (getCurrentPage() == 0) {
                page = allPage;
            } else {
                page = myPage;
            }
            loadNotices(page, true);
        }
    }

    @Override
    public void onRefreshFrame(int pageNum) {
        super.onRefreshFrame(pageNum);
        // The refresh runs after a 300 ms delay on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new NoticeListRefreshRunnable(this), 300);
    }

    protected void deleteNotice(int id, boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        // The id travels as a URL parameter, and the request is sent as a form post of type 202.
        String url = manager.appendMapParams(ApiClient.delInfoUrl, params);

        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url)
                .setLoadingMessage(getString(R.string.deleting_module))
                .setRequestType(202).setCallback(manager).setMethod(BaseRequest.HttpMethod.FORM.ordinal())
                .setLoadingMode(showDialog ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE).build();
        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are nulled after clearing. Any code that reads them after this point must
        // check for null.
        if (allNotices != null) {
            allNotices.clear();
            allNotices = null;
        }
        if (myNotices != null) {
            myNotices.clear();
            myNotices = null;
        }
        if (defaultListResultHandler != null) {
            defaultListResultHandler.clear();
        }
    }

    private void showNoticeOptions(Context context, NoticeBean notice) {
        if (notice != null) {
            String[] items = getResources().getStringArray(R.array.notice_list_array);
            // The dialog is attached to the view with id viewid, looked up from the window's decor
            // view.
            LinearLayout root = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
            ListDialog dialog = new ListDialog(context, items, root);
            dialog.setOutsideCancelable(false).show();
            // The options listener is the package-level NoticeItemClickListener class, not the
            // inner class of the same name. It receives the dialog and the chosen notice.
            dialog.setOnItemClickListener(new com.veldafen.guardcloud.resources.NoticeItemClickListener(this, dialog, notice));
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WJRNoticeListActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.commit_btn:
            PublishNoticeActivity.start(this);
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    private void resetFilter() {
        infoTypeFilter = "";
        readFilter = "";
        // 4 identifies the filter cells whose names are reset to their defaults.
        filterView.resetCellNames(4);
    }

    // 切换到指定页签时从第一页重新加载
    final void reloadTab(int tabIndex) {
        // Any index other than 0 or 1 loads nothing.
        if (tabIndex == 1) {
            myPage = 1;
            loadNotices(myPage, false);
        } else if (tabIndex == 0) {
            allPage = 1;
            loadNotices(allPage, false);
        }
    }

}
