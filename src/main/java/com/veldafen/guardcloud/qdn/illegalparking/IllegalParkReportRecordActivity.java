/*
 * Lists the user's submitted reports page by page in a pull-to-refresh XListView, with an
 * EmptyListView set as its empty view. startLoadData builds a request map tagged with type 113 and
 * hands it to startLoad. loadData answers that type by querying one page through ApiClient into
 * the shared data field, and refreshView, for the same type, merges the returned beans into list
 * or toasts the error. CURRENT_PAGE tracks which page comes next, and ReportRecordAdapter turns
 * each EE110IllegalReportBean into a row with time, type, location, content, status, thumbnails
 * and review remark.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllegalParkReportRecordActivity extends BaseActivity implements EE110RemoteThumbAdapter.ThumbViewEvent {

    public final static String TAG = IllegalParkReportRecordActivity.class.getSimpleName();
    EmptyListView.OnRefreshListener emptyListviewListener = new IllegalParkReportEmptyListener(this);

    /**
     * Starts at 1 and rises by one only after a page comes back non-empty, so after a failed or
     * empty page it still holds the same number.
     */
    int CURRENT_PAGE = 1;
    /**
     * Passed along with the page number as the second argument of queryPagedResults; it never
     * changes.
     */
    int PAGE_TOTAL = 10;
    /**
     * The same list object is handed to the adapter, and refreshView notifies the adapter after
     * changing it.
     */
    List<EE110IllegalReportBean> list = null;

    ReportRecordAdapter adapter;
    /**
     * Filled by loadData for type 113 and read by refreshView; holds a Boolean under "state" and,
     * under "result", either the page's bean list or an ErrorResult.
     */
    Map<String, Object> data;
    XListView xListView;
    EmptyListView emptyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_report_screen);
        initView();
        list = new ArrayList<>();
        adapter = new ReportRecordAdapter(this, list, R.layout.report_list_item);
        xListView.setAdapter(adapter);
        // The first load asks for page 1 with the progress indicator shown.
        startLoadData(CURRENT_PAGE, true);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.illegal_report_record));
        xListView = (XListView) findViewById(R.id.xlistview);
        emptyListView = (EmptyListView) findViewById(R.id.empty);
        emptyListView.setListener(emptyListviewListener);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new IllegalParkReportRefreshListener(this));
    }

    /**
     * @param pageNo      页码
     * @param isShowToast 是否显示加载进度
     * @return void
     */
    final void startLoadData(int pageNo, boolean isShowToast) {
        Map<String, Object> map = new HashMap<>();
        // The 113 tag ties this request to the branches in loadData and refreshView; any other
        // value is ignored by both.
        map.put("type", 113);
        map.put("pageNo", pageNo);
        startLoad(map, isShowToast);
    }

    public static void createIntent(Context context) {
        Intent intent = new Intent(context, IllegalParkReportRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        if (type == 113) {
            int pageNo = (Integer) params.get("pageNo");
            data = ApiClient.getInstance(this).queryPagedResults(pageNo, PAGE_TOTAL);
            try {
                // Pauses the loading call for 300 ms after the query; an interruption is only
                // printed.
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 列表停止刷新
     *
     * @return void
     */
    private void resetListViewState() {
        // Ends whichever of pull-to-refresh or load-more is in progress; when neither is, nothing
        // changes.
        if (xListView != null) {
            if (xListView.isRefreshing()) {
                xListView.stopRefresh();
            } else if (xListView.isLoading()) {
                xListView.stopLoadMore();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        // Skips all view work once the activity is finishing.
        if (!this.isFinishing()) {
            if (type == 113) {
                // The refresh or load-more state is ended first, so it stops even when data is
                // null or the request failed.
                resetListViewState();
                if (data != null) {
                    xListView.setVisibility(View.VISIBLE);
                    xListView.setEmptyView(emptyListView);
                    boolean state = (Boolean) data.get("state");
                    if (state) {
                        List<EE110IllegalReportBean> illegalParkQueryResult = (List<EE110IllegalReportBean>) data
                                .get("result");
                        if (illegalParkQueryResult != null) {
                            if (!illegalParkQueryResult.isEmpty()) {
                                // Page 1 replaces the list, later pages append. Example: page 1
                                // returns 10 beans, the list is cleared and holds 10, and
                                // CURRENT_PAGE becomes 2; page 2 with 4 beans leaves 14 rows and
                                // CURRENT_PAGE 3.
                                if (CURRENT_PAGE == 1) {
                                    list.clear();
                                }
                                for (EE110IllegalReportBean bean : illegalParkQueryResult) {
                                    list.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                                CURRENT_PAGE++;
                            } else {
                                // An empty page leaves the list and CURRENT_PAGE unchanged and
                                // only shows the no-data toast.
                                showToast(R.string.nodata);
                            }
                        }
                    } else {
                        // On failure the result is read as an ErrorResult whose message is shown;
                        // without one a generic failure text is used.
                        ErrorResult errorResult = (ErrorResult) data
                                .get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.acquire_collect_list_fail);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list and the response map when the activity is destroyed.
        if (list != null) {
            list.clear();
            list = null;
        }
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    private final class ReportRecordAdapter extends BaseListAdapter {
        Context context;

        public ReportRecordAdapter(Context context,
                                   List<EE110IllegalReportBean> data, int layoutId) {
            super(context, data, layoutId);
            this.context = context;
        }


        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object itemBoj) {
            // The list handed to this adapter holds only EE110IllegalReportBean items, so the cast
            // matches it.
            EE110IllegalReportBean bean = (EE110IllegalReportBean) itemBoj;
            bindItem(position, holder, parent, bean);
        }


        public void bindItem(int position, ViewHolder holder, ViewGroup parent, EE110IllegalReportBean bean) {
            TextView time = (TextView) holder.findView(R.id.time);
            TextView crimeType = (TextView) holder.findView(R.id.crime_type);
            TextView mainLoadView = (TextView) holder.findView(R.id.mainload);
            TextView statusView = (TextView) holder.findView(R.id.check_status);
            TextView contentView = (TextView) holder.findView(R.id.content);
            GridView gridView = (GridView) holder.findView(R.id.gridview);
            TextView checkResultView = (TextView) holder.findView(R.id.check_result);
            TextView layoutView = (TextView) holder.findView(R.id.prirorex_layout);

            time.setText(StringUtils.formatTime(bean.getCreate_time()));
            crimeType.setText(getTypeText(bean.getType()));
            // Types 0 and 1 hide the content text, and every other type shows it; both branches
            // show main_line, falling back to area when main_line is empty.
            if (bean.getType().equals("1") || bean.getType().equals("0")) {
                if (StringUtils.isEmpty(bean.getMain_line())) {
                    mainLoadView.setText(bean.getArea());
                } else {
                    mainLoadView.setText(bean.getMain_line());
                }
                contentView.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(bean.getMain_line())) {
                    mainLoadView.setText(bean.getArea());
                } else {
                    mainLoadView.setText(bean.getMain_line());
                }
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(bean.getContent());
            }
            statusView.setText(getStatusText(bean.getStatus()));
            List<EE110FileModel> files = bean.getFiles();
            if (files != null) {
                if (!files.isEmpty()) {
                    gridView.setVisibility(View.VISIBLE);
                    // A new thumbnail adapter is built from this bean's files each time the row is
                    // bound.
                    EE110RemoteThumbAdapter thumbAdapter = new EE110RemoteThumbAdapter(
                            context, files,
                            R.layout.gridview_item);
                    gridView.setAdapter(thumbAdapter);
                    StringUtils.setGridViewHeight(gridView, 3);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }
            // Only status 3 shows the remark in the check-result view.
            if (bean.getStatus().equals("3")) {
                checkResultView.setVisibility(View.VISIBLE);
                checkResultView.setText(bean.getRemark());
            } else {
                checkResultView.setVisibility(View.GONE);
            }
            layoutView.setVisibility(View.GONE);

        }

        private String getTypeText(String type) {
            String text = "";
            // An empty or unrecognised type code gives an empty string, leaving the type view
            // blank.
            if (StringUtils.isEmpty(type)) return text;
            if (type.equals("0")) {
                text = getString(R.string.report_illegal_driver);
            } else if (type.equals("1")) {
                text = getString(R.string.report_illegal_park);
            } else if (type.equals("2")) {
                text = getString(R.string.report_illegal_commit);
            } else if (type.equals("3")) {
                text = getString(R.string.report_tiny_accident);
            }
            return text;
        }

        private String getStatusText(String status) {
            String text = "";
            // Maps status codes 0 to 3 to their texts; any other code gives an empty string.
            if (status.equals("0")) {
                text = getString(R.string.un_accept);
            } else if (status.equals("1")) {
                text = getString(R.string.has_accept);
            } else if (status.equals("2")) {
                text = getString(R.string.has_checked);
            } else if (status.equals("3")) {
                text = getString(R.string.dont_check);
            }
            return text;
        }

    }

    @Override
    public void onThumbView(String _id, String parentId) {

    }
}
