/*
 * Shows illegal-activity reports as a paged list that can be pulled to refresh or to load more,
 * fetched from ApiClient.clueListUrl with request code 115. loadReports puts page_no and page_size
 * into the query and hands the request to RequestManager with this activity as listener.
 * afterCrazyWork then parses the reply, merges it into reports through handleListResult and moves
 * pageNo forward. pageNo is shared state: the first start, onRefreshFrame(9) and a successful new
 * report all load page 1, while a finished page advances it. The title-bar text opens a help page,
 * the report button starts a new report for a result, and only managers get the popup menu.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.IllegalReportResult;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.HtmlTipPopup;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StatusTextHelper;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：违法举报列表
 */
public class IllegalReportList extends BaseActivity {

    private Button reportButton;
    XListView listView;
    EmptyListView emptyView;
    /**
     * Hint strip from the included layout; initView fills its text but hides both the strip and
     * its close button.
     */
    LinearLayout tipLayout;
    //列表数据是否已加载过
    boolean dataLoaded;
    private ReportListAdapter adapter;
    /**
     * 新建举报
     */
    public static final int REQUEST_CREATE_REPORT = 1;

    //查看举报详情
    public static final int REQUEST_REPORT_DETAIL = 2;
    //当前第几页
    int pageNo = 1;
    //每页条数
    private int pageSize = 10;
    //列表数据
    List<IllegalReportBean> reports = null;
    //最开始 加载的页
    private int initialPageNo = pageNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_report_list);
        // Created before initView because the adapter is built over this list.
        reports = new ArrayList<IllegalReportBean>();
        initView();
        // The empty view gets its listener here, but afterCrazyWork attaches it to the list only
        // when a reply for request 115 arrives.
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start loads page 1 directly (pageNo starts at 1). Every later start goes
        // through onRefreshFrame(9), which resets to page 1 and reloads after 300 ms.
        if (!dataLoaded) {
            //第一次启动加载列表
            loadReports(true);
        } else {
            onRefreshFrame(9);
        }
    }

    @Override
    public void onRefreshFrame(int networkType) {
        super.onRefreshFrame(networkType);
        // Only the value 9 triggers a reload; other values reach just the base handler.
        if (networkType == 9) {
            // The runnable runs 300 ms later on the looper of the calling thread. pageNo is reset
            // to 1 inside it, so handleListResult is told the reply is the first page.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //再次加载举报列表
                    pageNo = 1;
                    loadReports(true);
                }
            }, 300L);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(R.string.wfjb);
        tvRightText.setText(getString(R.string.illegal_report_profile_txt));
        reportButton = (Button) findViewById(R.id.btn_report);
        listView = (XListView) findViewById(R.id.xlistview);
        //去除滚动条
        listView.setVerticalScrollBarEnabled(false);
        // Both pull-down refresh and pull-up load are on, and ListRefreshListener2 receives those
        // gestures.
        listView.setPullRefreshEnable(true);
        // 设置是否响应上拉加载
        listView.setPullLoadEnable(true);
        reportButton.setOnClickListener(this);
        // The adapter is built over the reports list created in onCreate; afterCrazyWork calls
        // notifyDataSetChanged on it after each merged page.
        adapter = new ReportListAdapter(this, reports,
                R.layout.layout_illegal_report_listitem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReportItemClickListener2(this));
        listView.setXListViewListener(new ListRefreshListener2(this));

        tipLayout = (LinearLayout) findViewById(R.id.toask_include);
        tipLayout.setVisibility(View.GONE);
        TextView tipTextView = (TextView) tipLayout.findViewById(R.id.task_exec_status);
        tipTextView.setText(getString(R.string.txt_illegal_report_tip));
        tipLayout.findViewById(R.id.close).setVisibility(View.GONE);
    }

    /**
     * Description：获取举报列表
     */
    void loadReports(boolean isPullRefresh) {
        // Progress is shown in one of two ways. Loads that are not pulls call startProgress here
        // and pass LoadingMode.NONE below; pull loads skip startProgress and pass
        // LoadingMode.DIALOG.
        if (!isPullRefresh) {
            //不是下拉刷新启动进度条
            startProgress();
        }
        // Example: pageNo 2 with pageSize 10 sends page_size=10 and page_no=2.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        RequestManager requestManager = RequestManager
                .getInstance((Context) this);
        // With this activity as listener, the reply arrives in afterCrazyWork, which acts only on
        // the code 115 given to createRequest.
        requestManager.setListener(this);

        BaseRequest reportRequest = requestManager.createRequest(
                115,
                params, ApiClient.clueListUrl,
                BaseRequest.HttpMethod.GET.ordinal(),
                getString(R.string.acquire_ongoing),
                isPullRefresh ? BaseRequest.LoadingMode.DIALOG
                        : BaseRequest.LoadingMode.NONE);
        reportRequest.setKeepAlive(true);
        reportRequest.setPersistent(true);

        RequestManager.getInstance((Context) this)
                .startRequests(reportRequest);
    }

    /**
     * Description：网络请求回调处理者
     */
    @Override
    public void afterCrazyWork(String result, int stateCode, String errorCode, int requestCode, boolean success) {
        super.afterCrazyWork(result, stateCode, errorCode, requestCode, success);
        // Returns before touching any view if the activity is already closing.
        if (isFinishing()) {
            return;
        }
        // Only the list request is handled. dataLoaded becomes true even when the request failed,
        // so later starts take the onRefreshFrame path.
        if (requestCode == 115) {
            dataLoaded = true;
            StringUtils.log("BaseActivity", "after crazy network illegal list ,pick from = " + stateCode);
            // The list is made visible and bound to its empty view on every reply, failed ones
            // included, and any running refresh or load-more indicator is stopped before the
            // result is checked.
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            //加载已完成，停止刷新
            if (listView.isRefreshing())
                listView.stopRefresh();
            else if (listView.isLoading())
                listView.stopLoadMore();
            // An empty reply ends here with a toast, and pageNo stays the same.
            if (StringUtils.isEmpty(result)) {
                showToast(R.string.acquire_fail);
                return;
            }
            if (success) {
                try {
                    IllegalReportResult res = (IllegalReportResult) StringUtils.fromJson(result, IllegalReportResult.class);
                    if (res != null && res.getData() != null) {
                        List<IllegalReportBean> rList = res.getData().getResults();
                        if (rList != null) {
                            // The merged list returned by handleListResult replaces reports; the
                            // last argument is true only when the page just loaded was page 1.
                            reports = handleListResult(reports, rList, errorCode, pageNo == 1);
                            adapter.notifyDataSetChanged();
                            // pageNo advances only when stateCode is not 1. Example: page 1
                            // arriving with stateCode 0 makes the next loadReports call request
                            // page 2, while stateCode 1 leaves pageNo at 1.
                            if (stateCode != 1) {
                                pageNo++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing or merging shows the generic failure toast. pageNo
                    // stays unchanged if the exception comes before the increment.
                    e.printStackTrace();
                    showToast(R.string.acquire_fail);
                }
            } else {
                // On failure, the error message pulled from the reply is shown, with the generic
                // failure text when none can be extracted.
                String msg = ApiClient.getInstance(this).getErrorMessage(result);
                if (StringUtils.isEmpty(msg)) {
                    msg = getString(R.string.acquire_fail);
                }
                showToast(msg);
            }
        }
    }

    /**
     * Opens HelpActivity on the report-illustration URL with the illegal_profile title; onClick
     * calls it for the right_text view.
     */
    final void showHelp() {
        HelpActivity.startHelpWithUrl(this, ApiClient.getInstance(this).getReportIllustrationUrl(),
                getString(R.string.illegal_profile));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                //举报
                IllegalReportActivity.startForResult(this, REQUEST_CREATE_REPORT);
                break;
            case R.id.right_text:
                showHelp();
                break;
            case R.id.right_menu_layout:
                // The menu opens only when the session role equals the MANAGER ordinal; for any
                // other role the tap does nothing.
                if (UserSession
                        .getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER
                        .ordinal()) {
                    showMenu();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showMenu() {
        // Entries come from the illegal_report_menu_array resource, and ReportMenuItemListener
        // handles the chosen one. The popup drops down under rightMenuLayout with offsets 0 and 5.
        final String[] categories = getResources().getStringArray(R.array.illegal_report_menu_array);
        final PopupMenu popupMenu = new PopupMenu(this, categories);
        //背景可以自定义
        popupMenu.setListBackground(R.drawable.listview_background);
        popupMenu.setDimBackground(true);
        popupMenu.setAnimated(true);
        popupMenu.setOnItemClickListener(new ReportMenuItemListener(this));
        popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // defaultListResultHandler comes from the base class and is released only when it exists.
        if (defaultListResultHandler != null) {
            defaultListResultHandler.release();
        }
    }

    /**
     * Description：启动违法举报列表
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IllegalReportList.class);
        context.startActivity(intent);
    }


    /**
     * Inner class, so it can reach the activity's resources for the status colours. convert casts
     * each item to IllegalReportBean and binds one row.
     */
    class ReportListAdapter extends BaseListAdapter {

        Context context;

        public ReportListAdapter(Context context, List<IllegalReportBean> reports, int layoutRes) {
            super(context, reports, layoutRes);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindItem(position, holder, parent, (IllegalReportBean) item);
        }

        public void bindItem(int position, ViewHolder holder, ViewGroup parent, IllegalReportBean b) {
            TextView titleTextView = (TextView) holder.findView(R.id.tv_title);
            titleTextView.setText(b.getTitle());
            TextView typeTextView = (TextView) holder.findView(R.id.tv_type);
            // Type text is "broad-sub" when both names exist; for example "A" and "B" give "A-B".
            // It is only the broad name when the sub name is empty, and "暂无类型" when the broad name
            // is empty, even if a sub name exists.
            if (!StringUtils.isEmpty(b.getClueBroadTypeName())) {
                StringBuffer sb = new StringBuffer();
                sb.append(b.getClueBroadTypeName());
                if (!StringUtils.isEmpty(b.getClueTypeName())) {
                    sb.append("-").append(b.getClueTypeName());
                }
                typeTextView.setText(sb);
            } else {
                typeTextView.setText("暂无类型");
            }
            TextView addressTextView = (TextView) holder.findView(R.id.tv_address);
            addressTextView.setText(b.getAreaName());
            TextView timeTextView = (TextView) holder.findView(R.id.tv_time);
            timeTextView.setText(b.getCreateTimeStr());
            //显示状态，同时显示不同的颜色
            TextView statusTextView = (TextView) holder.findView(R.id.tv_status);
            // The row displays the text from StatusTextHelper.getProcessText(status), because it
            // is set two lines later over the getStatusStr value.
            statusTextView.setText(b.getStatusStr());
            int status = b.getClueStatus();
            statusTextView.setVisibility(View.VISIBLE);
            String txt = StatusTextHelper.getProcessText(status);
            statusTextView.setText(txt);
            // Colour by status code: 1 or 5 is red, 2 or 6 is green, 0 or 3 is gray. Any other
            // code leaves the background and text colour as they were.
            if (status == 1 || status == 5) {
                //红色
                statusTextView.setBackgroundResource(R.drawable.red_wrapper_bg);
                statusTextView.setTextColor(IllegalReportList.this.getResources().getColor(R.color.list_item_red_color));
            } else if (status == 2 || status == 6) {
                //绿色
                statusTextView.setBackgroundResource(R.drawable.green_wrapper_bg);
                statusTextView.setTextColor(IllegalReportList.this.getResources().getColor(R.color.list_item_green_color));
            } else if (status == 0 || status == 3) {
                //灰色
                statusTextView.setBackgroundResource(R.drawable.gray_wrapper_bg);
                statusTextView.setTextColor(IllegalReportList.this.getResources().getColor(R.color.list_item_gray_color));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a successful new report causes a reload. It starts again at page 1, and because
            // isPullRefresh is false, startProgress is shown.
            case REQUEST_CREATE_REPORT: {
                if (Activity.RESULT_OK == resultCode) {
                    //创建了举报，第一页，不是下拉刷新
                    pageNo = 1;
                    loadReports(false);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Listener for the empty view's refresh action; it is built when the activity object is
     * created and set on emptyView in onCreate.
     */
    EmptyListView.OnRefreshListener emptyListener = new EmptyRefreshListener(this);

    private boolean tipShown = false;

    /**
     * tipShown makes the HTML tip popup appear at most once per activity instance, anchored on
     * mLayout.
     */
    private void showTipDialog() {
        if (!tipShown) {
            tipShown = true;
            new HtmlTipPopup(IllegalReportList.this, getString(R.string.txt_illegal_report_tip))
                    .showTip(mLayout, 0, 0);
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean force) {
        super.onRefreshHttpRequest(force);
        // Only a forced refresh reloads, and it keeps the current pageNo instead of resetting it
        // to 1.
        if (force) {
            StringUtils.log("BaseActivity", "再次请求领取任务详情");
            //再次请求举报列表
            loadReports(true);
        }
    }
}
