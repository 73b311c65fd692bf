/*
 * Shows the locally stored reports that can still be uploaded, each row with a thumbnail, a title,
 * a size, a progress bar and a play/pause toggle. loadList passes type 163 to startLoad. The
 * loadData override then queries the database into dbReports, and the refreshView override copies
 * those rows into the list that backs the adapter. Progress comes through onProgress and through
 * the request callbacks onResponse and onErrorResponse. Each packs the values into a Map and posts
 * MSG_PROGRESS to ProgressHandler, whose handleMessage calls updateItemView to patch only the
 * visible row whose record id matches. The toggle either builds and runs an upload request through
 * ReportManager or cancels the running posts through FileUploader.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UploadTaskWorker;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.upload.FileUploader;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传列表
 */
public class UploadList extends BaseActivity implements UploadTaskWorker.ProgressListener, Response.ErrorListener<Object> {

    /**
     * Handed to the empty view in initListView, so the placeholder shown for an empty list has its
     * own retry handler.
     */
    EmptyListView.OnRefreshListener emptyListener = new UploadListRetryListener(this);
    /**
     * The same list instance is given to UploadAdapter in initView, and refreshView changes it in
     * place with clear and addAll; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<CollectReportBean> reports;
    /**
     * The only what-code that onProgress posts and ProgressHandler handles; any other code is
     * ignored by the handler's switch.
     */
    private static final int MSG_PROGRESS = 201;



    /**
     * Built in onCreate with the default Handler constructor, so it is bound to the main looper
     * and its handleMessage may touch views.
     */
    ProgressHandler handler;
    UploadAdapter adapter;
    EmptyListView emptyView;
    XListView listView;
    /**
     * Filled by loadData with a fresh query result for type 163 and read by refreshView; it is a
     * separate list from reports, which only receives a copy.
     */
    List<CollectReportBean> dbReports;

    /**
     * 类的TAG标识，通过简单的类名称获取
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Turns progress messages into row updates on the main thread; it reaches the list through the
     * activity's updateItemView rather than through its own listView field.
     */
    final class ProgressHandler extends Handler {

        /**
         * 类的TAG标识，通过简单的类名称获取
         */
        public final String tag = getClass().getSimpleName();
        ListView listView;

        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * handleMessage drops a message once get returns null.
         */
        private WeakReference<UploadList> activityRef;

        public ProgressHandler(UploadList context, ListView listView) {
            this.activityRef = new WeakReference<>(context);
            this.listView = listView;
        }

        /**
         * Scans only the visible range and returns the offset from the first visible row, for
         * example first visible 5 and a match at 7 gives 2; when nothing matches or listView is
         * null it returns 0, the same as a match in the first visible row.
         */
        private int indexOfReport(XListView listView, int id) {
            int position = 0;
            if (listView != null) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                for (int i = first; i <= last; i++) {
                    CollectReportBean bean = (CollectReportBean) listView.getItemAtPosition(i);
                    if (id == bean.getId()) {
                        position = i - first;
                        StringUtils.log(tag, "the update view position =================== " + position);
                        break;
                    }
                }
            }
            return position;
        }

        @Override
        public void handleMessage(Message msg) {
            UploadList activity = activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        // The map comes from onProgress; the unboxing casts need a Long under
                        // current and total and an Integer under status and position, which is
                        // exactly what onProgress puts there.
                        Map map = (Map) msg.obj;
                        long current = (long) map.get("current");
                        long total = (long) map.get("total");
                        int statusCode = (int) map.get("status");
                        // Despite the key name, position carries the record id that onProgress
                        // received, and updateItemView matches it against CollectReportBean.getId.
                        int index = (int) map.get("position");
                        StringUtils.log(tag, "the crrent == and == " + current + "," + total + " status ===== " + statusCode + " record id = " + index);
                        activity.updateItemView(current, total, statusCode, index, false);
                        break;
                }
            }
        }
    }


    /**
     * Convenience launcher that starts this activity from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UploadList.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_list);
        // listView is still null here because initView runs on the next line, so the handler's own
        // listView field stays null.
        handler = new ProgressHandler(this, listView);

        //设置进度监听
        UploadTaskWorker.setStatusListener(this);
        // initView must run before loadList, because refreshView writes into listView, emptyView
        // and adapter, which initView creates.
        initView();
        // Registers this activity as the ReportManager callback; onDestroy sets it back to null so
        // the manager does not keep calling a destroyed screen.
        ReportManager.getInstance(this).setCallback(this);
        loadList(true);
    }


    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.tran_record));
        tvRightText.setVisibility(View.GONE);
        initListView();
        // The list is created before the adapter so that both share the same instance.
        reports = new ArrayList<>();
        adapter = new UploadAdapter(this, reports, R.layout.upload_list_item);
        listView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     *
     * @param reports  文件列表
     * @param position 文件的位置
     * @param counter  当前上传到的数据大小
     * @param status   上传的状态
     */
    final void updateReport(List<CollectReportBean> reports, int position, long counter, int status) {
        // Writes the new byte count and state into the bean at position; an index out of range
        // throws inside get and is swallowed by the catch, so the call then silently does nothing.
        try {
            if (reports == null || reports.isEmpty()) {
                return;
            }
            CollectReportBean reportBean = reports.get(position);
            if (reportBean == null) {
                return;
            }
            reportBean.setCurrentSize(counter);
            reportBean.setUpload_report_state(status);
            // set puts back the same object that was just changed, so the list content is already
            // updated before this line runs.
            if (position >= 0 && position <= reports.size() - 1) {
                reports.set(position, reportBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化上传列表
     */
    private void initListView() {
        listView = (XListView) findViewById(R.id.xlistview);
        // Pull-to-refresh is on and load-more is off, which is why RefreshListener.onLoadMore is
        // empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        //隐藏滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new RefreshListener());
        listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        // The divider is drawn from a color resource at a fixed height of 3 pixels.
        listView.setDividerHeight(3);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }

    /**
     * 加载数据
     */
    void loadList(boolean isCache) {
        // The key 163 must match the case labels in loadData and refreshView; changing it in one
        // place alone leaves the list unloaded.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 163);
        startLoad(params, isCache);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (int) params.get("type");
        switch (type) {
            case 163:
                // The previous query result is emptied before it is replaced; reports holds its
                // own copy, so the visible list is not affected.
                if (dbReports != null) {
                    dbReports.clear();
                }
                //查询数据
                dbReports = ContentDbManager.getInstance(this).getUploadableCollectReports();
                break;
        }
    }


    /**
     * 更新试图的内容
     *
     * @param current 文件当前大小
     * @param total   文件总大小
     * @param status  上传的状态
     * @param id      记录ID
     * @param isWait  是否是等待
     */
    void updateItemView(long current, long total, int status, int id, boolean isWait) {
        // Finds the visible row for a record id and redraws only that row instead of notifying the
        // whole adapter; any exception is logged and dropped so a progress tick cannot crash the
        // screen.
        try {
            //获取相对于第一个可见项的位置，未找到时为 -1
            int position = -1;
            // position stays -1 unless a visible item has the id; null items such as headers are
            // skipped before the cast.
            if (listView != null) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                for (int i = first; i <= last; i++) {
                    if (listView.getItemAtPosition(i) != null) {
                        CollectReportBean bean = (CollectReportBean) listView.getItemAtPosition(i);
                        if (id == bean.getId()) {
                            // getChildAt indexes only the attached child views, so the index is
                            // relative to the first visible row: with rows 10 to 15 visible and a
                            // match at 12, the child index is 2.
                            position = i - first;
                            StringUtils.log(tag, "the update view position =================== " + position);
                            break;
                        }
                    }
                }
            }

            // The -1 check comes first, so when listView is null the short-circuit returns before
            // listView is dereferenced.
            if (position < 0 || position > listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) {
                return;
            }

            // A row that scrolled away since the scan may have no child view, in which case the
            // update is skipped.
            View viewGroup = listView.getChildAt(position);
            if (viewGroup == null) {
                return;
            }
            // Only rows whose tag is a ViewHolder are patched; other views are left as they are.
            if (viewGroup.getTag() instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) viewGroup.getTag();
                if (viewHolder == null) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                TextView statusView = (TextView) viewHolder.findView(R.id.status);
                ImageView toggle = (ImageView) viewHolder.findView(R.id.toggle_btn);
                // The toggle icon is updated in both branches, so a waiting row still gets the
                // right button.
                adapter.updateToggle(status, toggle);

                // In wait mode only the status text changes, choosing between two strings by
                // network connectivity; size and progress bar keep their last values.
                if (isWait) {
                    if (StringUtils.isNetworkConnected(this)) {
                        statusView.setText(getString(R.string.wait_upload_handling));
                    } else {
                        statusView.setText(getString(R.string.network_invalid_transmit));
                    }
                } else {
                    // The row text, size and bar use the same adapter helpers as bindView, so a
                    // patched row looks like a freshly bound one.
                    statusView.setText(adapter.statusText(status));
                    TextView sizeView = (TextView) viewHolder.findView(R.id.size);
                    sizeView.setText(adapter.sizeText(current, total));
                    ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.bar);
                    adapter.updateProgress(progressBar, current, total, status);
                    StringUtils.log(tag, "the view  status = " + status);
                    //上传成功后刷新列表，重新加载数据
                    if (status == 4) {
                        // State 4 triggers a full reload from the database so that the list
                        // reflects the finished record.
                        loadList(false);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for type 163 after loadData: it ends any pull-refresh or load-more animation and then
     * copies dbReports into the adapter's list.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        switch (type) {
            case 163:
                // The empty view is attached only once data has been loaded, so the placeholder
                // does not flash before the first query returns.
                listView.setEmptyView(emptyView);
                if (listView.isRefreshing()) {
                    listView.stopRefresh();
                } else if (listView.isLoading()) {
                    listView.stopLoadMore();
                }
                // Both lists must exist; after onDestroy has set them to null, a late refresh does
                // nothing.
                if (dbReports != null && reports != null) {
                    reports.clear();
                    reports.addAll(dbReports);
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }


    /**
     * Pull-to-refresh always reloads with isCache false.
     */
    private final class RefreshListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            loadList(false);
        }

        @Override
        public void onLoadMore() {

        }
    }

    /**
     * 显示菜单
     *
     * @param context 上下文信息
     * @param report  上传的记录
     */
    private void showFuncMenu(Context context, final CollectReportBean report) {
        // A null report opens no menu; the menu items come from the func_array_upload_list string
        // array.
        if (report == null) {
            return;
        }
        String[] items = getResources().getStringArray(R.array.func_array_upload_list);
        ListDialog dialog = new ListDialog(context, items, null);
        // The dialog cannot be dismissed by back or an outside touch, so it closes only through
        // the item listener.
        dialog.setCancelable(false).show();
        dialog.setItemSelectListener(new UploadListItemClickListener(this, dialog, report));
    }

    /**
     * 向服务发送指令
     *
     * @param tag 服务的 action
     */
    void sendServiceAction(String tag) {
        // Starts GuardService with the given string as its intent action; no extras are sent.
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction(tag);
        startService(intent);
    }

    /**
     * 处理上传的数据
     *
     * @param report 上传数据
     */
    void handleReport(CollectReportBean report) {
        // Removes or keeps a record after a menu action, depending on its state and on the cache
        // flag stored for its file paths.
        if (report == null) {
            return;
        }
        // States 4 and 1 always delete the row. Otherwise, for example, state 6 with cache flag 1
        // is changed to the CACHE role instead of being deleted, while state 3 with cache flag 1
        // is deleted.
        if (report.getUpload_report_state() == 4 || report.getUpload_report_state() == 1) {
            ContentDbManager.getInstance(this).deleteCollectReportById(report.getId());
        } else {
            if (ContentDbManager.getInstance(this).getIsCacheByPath(report.getFilepaths()) != 1) {
                ContentDbManager.getInstance(this).deleteCollectReportById(report.getId());
            } else {
                if (report.getUpload_report_state() == 6) {
                    ContentDbManager.getInstance(this).updateRecordRoleById(report.getId(), ContentDbManager.DataState.CACHE.ordinal());
                } else {
                    //删除列表信息
                    ContentDbManager.getInstance(this).deleteCollectReportById(report.getId());
                }
            }
        }
    }

    /**
     * 重新上传或暂停上传
     *
     * @param bean 上传的记录
     */
    final void togglePause(CollectReportBean bean) {
        // The statuses tested here are the same ones for which updateToggle shows the play icon.
        if (bean == null) {
            return;
        }
        int status = bean.getUpload_report_state();
        if (status == 0 || status == 3 || status == 5) {
            //点击上传栏目
            BaseRequest baseRequest = ReportManager.getInstance(this).buildRequestWithCallback(bean, this);
            RequestDispatcher dispatcher = new RequestDispatcher(this);
            RequestThread requestThread = new RequestThread(this, dispatcher, baseRequest);
            LoadDataManager.getInstance(this).execute(requestThread);

        } else {
            StringUtils.log(tag, "click pause upload ---------------");
            // Every status other than 0, 3 and 5 cancels the posts for this record's file paths.
            FileUploader.cancelPosts(bean.getFilepaths());
        }
    }

    /**
     * Can be called from upload code as well as from the request callbacks below; the values are
     * boxed into a map and posted so the view update runs on the handler's main looper.
     */
    @Override
    public void onProgress(long current, long total, int collectType, int status, int id) {
        StringUtils.log(tag, "the path and progress = ,status = " + status + " position = " + id);
        Map map = new HashMap();
        map.put("current", current);
        map.put("total", total);
        map.put("status", status);
        map.put("position", id);
        // obtainMessage reuses pooled Message objects; the map travels as msg.obj.
        handler.obtainMessage(MSG_PROGRESS, map).sendToTarget();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued progress message, so none is delivered after the lists
        // below are cleared.
        handler.removeCallbacksAndMessages(null);
        if (reports != null) {
            reports.clear();
            reports = null;
        }

        if (dbReports != null) {
            dbReports.clear();
            dbReports = null;
        }
        // Pairs with the setCallback in onCreate.
        ReportManager.getInstance(this).setCallback(null);
    }

    /**
     * code is the request type, as in onResponse: types 1 and 3 carry a paths key, while type 2
     * carries the full progress fields.
     */
    @Override
    public void onErrorResponse(BaseLogicException exception, int code, int status, String uid, int position) {

        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (exception == null) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        } else {
            // A missing exception or response gives the generic commit_upload_fail toast and
            // nothing else.
            TimedResult result = exception.getResponse();
            if (result == null) {
                showToast(getString(R.string.commit_upload_fail));
                return;
            }
            switch (code) {
                case 1:
                case 3:
                    // A Map payload with state true only refreshes the row from the progress
                    // stored in the database; state false shows the server message, or the generic
                    // text when it is empty, and reloads the list.
                    if (result.payload instanceof Map) {
                        Map map = (Map) result.payload;
                        if (map.get("state") != null) {
                            // The cast unboxes a Boolean, so state must hold a Boolean when
                            // present.
                            if ((boolean) map.get("state")) {
                                String path = (String) map.get("paths");
                                if (!StringUtils.isEmpty(path)) {
                                    CollectReportBean bean = ContentDbManager.getInstance(this).getCollectReportByPath(path);
                                    if (bean != null) {
                                        onProgress(bean.getCurrentSize(), bean.getTotalSize(), bean.getCollect_type(), bean.getUpload_report_state(), bean.getId());
                                    }
                                }
                            } else {
                                if (map.get("result") != null) {
                                    ErrorResult errorResult = (ErrorResult) map.get("result");
                                    if (errorResult != null) {
                                        showToast(StringUtils.isEmpty(errorResult.getMsg()) ? getString(R.string.commit_upload_fail) : errorResult.getMsg());
                                    }
                                } else {
                                    showToast(R.string.commit_upload_fail);
                                }
                                loadList(false);
                            }
                        }
                    } else if (result.payload instanceof String) {
                        // A String payload is turned into a message by ApiClient.getErrorMessage,
                        // falling back to the generic text, and the list is reloaded.
                        String errorStr = (String) result.payload;
                        String errorMsg = ApiClient.getInstance(this).getErrorMessage(errorStr);
                        showToast(StringUtils.isEmpty(errorMsg) ? getString(R.string.commit_upload_fail) : errorMsg);
                        loadList(false);
                    }
                    break;
                // Only a Map payload whose state is false is handled for type 2; any other payload
                // shows nothing.
                case 2:
                    if (result.payload instanceof Map) {
                        Map map = (Map) result.payload;
                        if (map == null) {
                            showToast(getString(R.string.commit_upload_fail));
                            return;
                        }
                        if (!(boolean) map.get("state")) {
                            int error = (int) map.get("status");
                            // Each of 7014, 7007 and 7005 picks its own string resource, 7020
                            // shows nothing, 7008 shows the ErrorResult message, and any other
                            // code shows no toast.
                            if (error == 7014) {
                                showToast(R.string.network_invalid);
                            } else if (error == 7007) {
                                showToast(R.string.filepath_unexist);
                            } else if (error == 7005) {
                                showToast(R.string.file_modified);
                            } else if (error == 7020) {
                                //无需提示
                            } else if (error == 7008) {
                                ErrorResult errorResult = (ErrorResult) map.get("result");
                                if (errorResult != null) {
                                    showToast(errorResult.getMsg());
                                } else {
                                    showToast(R.string.commit_upload_fail);
                                }
                            }
                            // Whatever the code, the row is then redrawn from the progress fields
                            // in the map, which must all be present with these boxed types.
                            long current = (long) map.get("current");
                            long total = (long) map.get("total");
                            int dataType = (int) map.get("collectType");
                            int actionStatus = (int) map.get("uploadStatus");
                            int recordId = (int) map.get("recordId");
                            StringUtils.log(tag, "the current and total = " + current + "," + total);
                            onProgress(current, total, dataType, actionStatus, recordId);
                        }
                    }
                    break;
            }
        }


    }

    /**
     * A null response or a finishing activity is ignored; requestType chooses how the response is
     * read.
     */
    @Override
    public void onResponse(Object response, int requestType, int requestMethod, String msg, int position) {
        if (response == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Types 1 and 3 look the record up by path and redraw it from the database, while type 2
        // takes the progress numbers directly from the map.
        switch (requestType) {
            case 1:
            case 3:
                if (response instanceof Map) {
                    Map map = (Map) response;
                    if (map.get("state") != null) {
                        if ((boolean) map.get("state")) {
                            String path = (String) map.get("paths");
                            if (!StringUtils.isEmpty(path)) {
                                CollectReportBean bean = ContentDbManager.getInstance(this).getCollectReportByPath(path);
                                if (bean != null) {
                                    // The success toast appears only when the stored record has
                                    // reached state 4; the row is redrawn in every case.
                                    if (bean.getUpload_report_state() == 4) {
                                        showToast(R.string.commit_success);
                                    }
                                    onProgress(bean.getCurrentSize(), bean.getTotalSize(), bean.getCollect_type(), bean.getUpload_report_state(), bean.getId());
                                }
                            }
                        }
                    }

                } else if (response instanceof String) {
                    // A String response counts as success and reloads the list instead of patching
                    // a single row.
                    showToast(R.string.commit_success);
                    loadList(false);
                }
                break;
            // Only a Map with state true is handled here.
            case 2:
                if (response instanceof Map) {
                    Map map = (Map) response;
                    if (map.get("state") != null) {
                        if ((boolean) map.get("state")) {
                            long current = (long) map.get("current");
                            long total = (long) map.get("total");
                            int dataType = (int) map.get("collectType");
                            int actionStatus = (int) map.get("uploadStatus");
                            int recordId = (int) map.get("recordId");
                            StringUtils.log(tag, "the current and total = " + current + "," + total);
                            onProgress(current, total, dataType, actionStatus, recordId);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkStateChange(boolean isAvailable) {
        super.onNetworkStateChange(isAvailable);
        //网络不可用时重新加载列表
        if (!isAvailable) {
            // Reloads the list only when the network is lost.
            StringUtils.logWarn(tag, "the result ,refresh list data again when network unavaible");
            loadList(false);
        }
    }


    /**
     * Opens the function menu for the report this row was bound to; a new instance is created on
     * every bind, so recycled rows never keep a stale report.
     */
    private final class ReportClickListener implements View.OnClickListener {
        CollectReportBean report;
        Context context;

        ReportClickListener(Context context, CollectReportBean report) {
            this.report = report;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            showFuncMenu(context, report);
        }
    }

    /**
     * 上传列表适配器
     */
    final class UploadAdapter extends BaseListAdapter {
        final UploadList outer = UploadList.this;

        /**
         * This is the activity's reports list, passed in by initView.
         */
        List<CollectReportBean> reports;
        Context context;
        int itemLayoutId;

        public UploadAdapter(Context context, List<CollectReportBean> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
            this.context = context;
            this.reports = datas;
            this.itemLayoutId = itemLayoutId;
        }

        @Override
        public void convert(int pos, ViewHolder viewHolder, ViewGroup parent, Object item) {
            bindView(pos, viewHolder, parent, (CollectReportBean) item);
        }

        /**
         * Fills every view of a row from one report and attaches fresh click listeners, so a
         * recycled row never keeps another record's data or handlers.
         */
        public void bindView(int pos, ViewHolder viewHolder, ViewGroup parent,
                             CollectReportBean report) {

            ImageView toggle = (ImageView) viewHolder.findView(R.id.toggle_btn);
            ImageView thumbView = (ImageView) viewHolder.findView(R.id.thumb);
            TextView titleView = (TextView) viewHolder.findView(R.id.title);
            ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.bar);
            TextView sizeView = (TextView) viewHolder.findView(R.id.size);
            TextView statusView = (TextView) viewHolder.findView(R.id.status);
            //检测数据是否存在
            if (!StringUtils.isEmpty(report.getFilepaths())) {
                // Only the first comma-separated path is used as the thumbnail: for "a.jpg,b.jpg",
                // Glide loads a.jpg with a center crop.
                List<String> paths = StringUtils.split(report.getFilepaths(), ",");
                if (paths.size() > 0) {
                    thumbView.setVisibility(View.VISIBLE);
                    GlideHelper.with(UploadList.this)
                            .load(Uri.fromFile(new File(paths.get(0))))
                            .centerCrop()
                            .into(thumbView);

                }


            } else {
                // With no file paths, the image is cleared and the empty_pic background is shown
                // instead.
                thumbView.setImageDrawable(null);
                thumbView.setBackgroundResource(R.drawable.empty_pic);
            }

            // The title is a type prefix followed by the subject.
            titleView.setText(buildTypeLabel(report.getCollect_type(), report.getSubject()));
            statusView.setText(statusText(report.getUpload_report_state()));

            // Records with files show their byte counts; records without files show their
            // formatted save time instead.
            if (!StringUtils.isEmpty(report.getFilepaths())) {
                sizeView.setText(sizeText(report.getCurrentSize(), report.getTotalSize()));
            } else {
                sizeView.setText(StringUtils.formatTime(report.getSave_time()));
            }

            updateProgress(progressBar, report.getCurrentSize(), report.getTotalSize(), report.getUpload_report_state());
            updateToggle(report.getUpload_report_state(), toggle);

            // Tapping the row body opens the function menu for this report.
            viewHolder.findView(R.id.item).setOnClickListener( new ReportClickListener(context, report));
            // The toggle gets a listener built from the adapter, the report and the row position.
            toggle.setOnClickListener( new UploadListButtonClickListener(this, report, pos));

        }

        /**
         * The prefix is picked by comparing against enum ordinals, so reordering OperationType
         * changes which label a stored type gets. OTHER and unmatched types get no prefix. For
         * example, a car collect with subject "Lot 3" gives the car_collect string, then ": ",
         * then "Lot 3".
         */
        private String buildTypeLabel(int collectType, String subject) {
            StringBuilder sb = new StringBuilder();
            if (collectType == AppConstants.OperationType.CAR_COLLECT.ordinal()) {
                sb.append(getString(R.string.car_collect)).append(": ");
            } else if (collectType == AppConstants.OperationType.RENTAL_HOUSE_COLLECT.ordinal()) {
                sb.append(getString(R.string.rental_house_collect)).append(": ");
            } else if (collectType == AppConstants.OperationType.CLUE_COLLECT.ordinal()) {
                sb.append(getString(R.string.wfjb)).append(": ");
            } else if (collectType == AppConstants.OperationType.TASK_REPORT.ordinal()) {
                sb.append(getString(R.string.task_reports_string)).append(": ");
            } else if (collectType == AppConstants.OperationType.PUBLISH_TASK.ordinal()) {
                sb.append(getString(R.string.publish_task)).append(": ");
            } else if (collectType == AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal()) {
                sb.append(getString(R.string.illegal_park_upload_string)).append(": ");
            } else if (collectType == AppConstants.OperationType.OTHER.ordinal()) {

            } else if (collectType == AppConstants.OperationType.CHECK_BACKGROUND.ordinal()) {
                sb.append(getString(R.string.check_personnel_background)).append(": ");
            }
            // An empty subject leaves just the prefix, or an empty title for OTHER.
            if (!StringUtils.isEmpty(subject)) {
                sb.append(subject);
            }
            return sb.toString();

        }

        /**
         * Sets the bar to the rounded-down percentage and hides it only for state 4.
         */
        public void updateProgress(ProgressBar progressBar, long current, long total, int status) {
            int percent = percent(current, total);
            progressBar.setProgress(percent);
            if (status == 4) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        private int percent(long progress, long total) {
            // A total of 0 gives 0, which avoids division by zero for records with no known size.
            if (total == 0) {
                return 0;
            }
            // The product is computed in long before dividing, which avoids int overflow for large
            // files: 512 of 2048 bytes gives 51200 / 2048 = 25.
            return (int) (progress * 100 / total);
        }

        /**
         * Statuses 0, 3 and 5 show an enabled play icon, 1 and 2 an enabled pause icon, 4 hides
         * the toggle, and 6 shows a disabled wait icon. Any other value leaves the toggle exactly
         * as the recycled row had it.
         */
        public void updateToggle(int status, ImageView toggle) {
            if (status == 0 || status == 3
                    || status == 5) {
                toggle.setVisibility(View.VISIBLE);
                toggle.setBackgroundResource(R.drawable.btn_tran_play);
                toggle.setEnabled(true);

            } else if (status == 1) {
                toggle.setVisibility(View.VISIBLE);
                toggle.setBackgroundResource(R.drawable.btn_tran_pause);
                toggle.setEnabled(true);

            } else if (status == 2) {
                toggle.setVisibility(View.VISIBLE);
                toggle.setBackgroundResource(R.drawable.btn_tran_pause);
                toggle.setEnabled(true);

            } else if (status == 4) {
                toggle.setBackgroundResource(R.drawable.btn_tran_play);
                toggle.setVisibility(View.GONE);
                toggle.setEnabled(true);

            } else if (status == 6) {
                toggle.setBackgroundResource(R.drawable.btn_upload_wait);
                toggle.setVisibility(View.VISIBLE);
                toggle.setEnabled(false);

            }

        }

        /**
         * Statuses 0, 3 and 5 share one text; a value outside the listed statuses yields an empty
         * string.
         */
        public String statusText(int status) {
            StringBuilder sb = new StringBuilder();
            if (status == 3 || status == 5
                    || status == 0) {
                sb.append(getString(R.string.pause_upload_string));

            } else if (status == 1) {
                sb.append(getString(R.string.uploading_string));

            } else if (status == 2) {
                sb.append(getString(R.string.wait_upload_handling));

            } else if (status == 4) {
                sb.append(getString(R.string.upload_handled_string));

            } else if (status == 6) {
                sb.append(getString(R.string.upload_waitting_string));

            }

            return sb.toString();
        }

        /**
         * Returns the first comma-separated entry, or an empty string when the input is empty or
         * splits into nothing.
         */
        private String firstPath(String paths) {
            String path = "";
            if(StringUtils.isEmpty(paths)){
                return path;
            }
            List<String> strings =  StringUtils.split(paths, ",");
            if(strings.isEmpty()){
                return path;
            }
            path = strings.get(0);
            return path;
        }

        /**
         * Gives a single formatted size when the transfer is complete, otherwise
         * formatSize(current), a slash, then formatSize(total).
         */
        public String sizeText(long current, long total) {
            StringBuilder sb = new StringBuilder();
            // A record with 0 of 0 bytes also takes this branch and shows a single formatted zero
            // size.
            if (current == total) {
                sb.append(StringUtils.formatSize(total));
            } else {
                sb.append(StringUtils.formatSize(current)).append("/");
                sb.append(StringUtils.formatSize(total));
            }
            return sb.toString();
        }

    }
}
