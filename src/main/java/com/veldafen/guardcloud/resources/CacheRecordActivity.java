/*
 * Shows the locally cached collection reports for one cache source, and lets the user delete them
 * or queue them for upload. loadRecords hands a parameter map with type 154 to the base class's
 * startLoad. loadData and refreshView are the overrides that act on that type: one reads the list
 * from ContentDbManager into records, the other rebuilds the adapter over it. The records list,
 * selectState and cacheFrom are shared by the list binding, the select mode and the bottom
 * delete/upload buttons. Upload progress and results come back through handleUploadEvent,
 * onResponse and onErrorResponse, which show toasts and reload the list after a success.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.TempPublishTaskBean;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.UploadNotifier;
import com.veldafen.guardcloud.qdn.illegalparking.EE110ReportBean;
import com.veldafen.guardcloud.qdn.illegalparking.IllegalParkingActivity;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.UserSession;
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
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheRecordActivity extends BaseActivity
        implements UploadNotifier.UploadEventListener, Response.ErrorListener {

    /**
     * Tag for the file-existence log lines written in bindView.
     */
    public static final String TAG = "CacheRecordActivity";
    private Button deleteButton;
    private Button uploadButton;

    XListView listView;
    EmptyListView emptyView;
    EmptyListView.OnRefreshListener emptyListener = new EmptyRetryListener(this);
    CacheRecordAdapter adapter;
    LinearLayout bottomLayout;
    /**
     * Set back to 1 by pull-to-refresh and by a successful commit in handleResponse.
     */
    int pageIndex = 1;
    /**
     * Replaced as a whole by loadData, so any adapter built over an older list must be rebuilt;
     * set to null in onDestroy, which is why most methods check it for null first.
     */
    List<CollectReportBean> records = null;
    /**
     * NORMAL hides the checkboxes and bottom bar; SELECT_ALL shows them, and selectAllItems then
     * marks every record as selected.
     */
    RecordState selectState = RecordState.NORMAL;
    /**
     * Every upload event handler checks this for null before dismissing it or updating its
     * progress.
     */
    ConfirmDialogBuilder progressDialog = null;
    /**
     * Cache source taken from the launching intent (default 401); passed to getCacheCollectReports
     * as a filter. A value of 404 hides the upload button and labels it 发布, and 406 labels it 提交.
     */
    int cacheFrom = 0;

    enum RecordState {NORMAL, SELECT_ALL}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cache_record_list);
        // Has to be read before initView, which uses cacheFrom to decide whether the upload button
        // is shown.
        cacheFrom = getIntent().getIntExtra("cacheFrom", 401);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every return to the foreground, so changes made in a detail screen show up
        // when the user comes back.
        loadRecords(true);
    }

    /**
     * Puts both extras, but onCreate reads only cacheFrom.
     */
    public static void start(Context context, int pageIndex, int cacheFrom) {
        Intent intent = new Intent(context, CacheRecordActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("cacheFrom", cacheFrom);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.car_cache_record));
        tvRightText.setVisibility(View.VISIBLE);
        // Starts with the select-all label; toggleSelectMode switches it between this label and
        // cancel.
        tvRightText.setText(getString(R.string.select_all));
        tvRightText.setOnClickListener(new CacheRefreshClickListener(this));
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        deleteButton = (Button) bottomLayout.findViewById(R.id.delete_button);
        uploadButton = (Button) bottomLayout.findViewById(R.id.upload_button);
        // The activity is the click listener for both buttons; onClick passes the view id on to
        // handleAction.
        deleteButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        if (cacheFrom == 404) {
            uploadButton.setVisibility(View.GONE);
        } else {
            uploadButton.setVisibility(View.VISIBLE);
        }
        initListView();
        // Placeholder adapter over an empty list; refreshView replaces it once loadData has
        // swapped in the list read from the database.
        records = new ArrayList<>();
        adapter = new CacheRecordAdapter(CacheRecordActivity.this, records, R.layout.cache_list_item);
        listView.setAdapter(adapter);
    }

    /**
     * The "type" value 154 is the key that loadData and refreshView match on; isRefresh is passed
     * straight through to startLoad.
     */
    void loadRecords(boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 154);
        startLoad(params, isRefresh);
    }

    /**
     * 处理批量删除与上传功能
     */
    private void handleAction(int viewId) {
        // The network check comes first, so deleting also needs a connection, not only uploading.
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }
        if (null == records) {
            return;
        }
        if (records.isEmpty()) {
            showToast(R.string.please_select_item);
        } else {
            List<CollectReportBean> selectedRecords = new ArrayList<>();
            int selectedCount = 0;
            for (CollectReportBean record : records) {
                // Records whose upload state is 4 are left out of both the count and the upload
                // list. Example: A selected with state 0, B selected with state 4 and C unselected
                // give a count of 1 and the list [A].
                if (record.getUpload_report_state() != 4 && record.isSelected()) {
                    selectedCount++;
                    selectedRecords.add(record);
                }
            }
            if (selectedCount == 0) {
                showToast(R.string.please_select_item);
            } else if (viewId == R.id.delete_button) {
                // The dialog gets the full list, not selectedRecords, so the delete step has to
                // filter by isSelected again itself.
                confirmDelete(selectedCount, records);
            } else if (viewId == R.id.upload_button) {
                uploadRecords(selectedRecords);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            // Back is routed to handleBack, so in select mode it leaves the mode instead of
            // closing the screen.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                handleAction(R.id.delete_button);
                break;
            case R.id.upload_button:
                handleAction(R.id.upload_button);
                break;
            case R.id.back_text:
                handleBack();
                break;
        }
    }

    private void handleBack() {
        // The order matters: toggleSelectMode sets NORMAL first, so the selectAllItems call that
        // follows clears every record's selected flag.
        if (selectState == RecordState.SELECT_ALL) {
            toggleSelectMode();
            selectAllItems();
        } else {
            finish();
        }
    }

    /**
     * 确认删除
     */
    private void confirmDelete(final int selectedCount, final List<CollectReportBean> records) {
        // The message shows selectedCount, the number that excludes records with upload state 4.
        String deleteMsg = String.format(getString(R.string.delete_message_format), selectedCount);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(deleteMsg);
        dialog.setButtonMode(2);
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelCallback(new CacheDialogDismissCallback(this, dialog));
        dialog.setConfirmCallback(new CacheDeleteDoneCallback(this, dialog, records));
        dialog.showDialog();
    }

    /**
     * 将采集记录状体设置为待上传
     */
    private CollectReportBean markForUpload(CollectReportBean record) {
        // Passes null straight through and returns the same bean. Database rows are updated by
        // file path only when the record has file paths; the in-memory bean is always set to
        // TAINSMIT and upload state 6.
        if (null != record) {
            if (!StringUtils.isEmpty(record.getFilepaths())) {
                ContentDbManager.getInstance(this).updateCollectUploadState(6,
                        ContentDbManager.DataState.TAINSMIT.ordinal(), record.getFilepaths());
            }
            record.setRecordRole(ContentDbManager.DataState.TAINSMIT.ordinal());
            record.setUpload_report_state(6);
        }
        return record;
    }

    /**
     * 上传采集记录
     */
    private void uploadRecord(CollectReportBean record) {
        if (null == record) {
            return;
        }
        // The bean is marked before the request is built, so the request carries upload state 6
        // and the TAINSMIT role.
        record = markForUpload(record);
        // The activity is passed as the callback argument. The request runs on a RequestThread
        // executed by LoadDataManager, with a new RequestDispatcher for each record.
        BaseRequest request = ReportManager.getInstance((Context) this)
                .buildRequestWithCallback(record, this);
        RequestDispatcher dispatcher = new RequestDispatcher(this);
        RequestThread requestThread = new RequestThread(this, dispatcher, request);
        LoadDataManager.getInstance(this).execute(requestThread);
    }

    private void uploadRecords(List<CollectReportBean> records) {
        // An empty selection only leaves select mode; the toast and the queueing are skipped.
        if (records.isEmpty()) {
            toggleSelectMode();
            selectAllItems();
        } else {
            int total = 0;
            for (CollectReportBean record : records) {
                // Info-collection records are uploaded only on the day they were saved. "Now" is
                // the device clock plus the session's time offset. Example: saved at 23:50 the day
                // before, checked at 00:10 today, gives different days, so the record gets a
                // toast, is skipped and is not counted.
                if ("info-collection".equals(record.getTaskCategory())) {
                    long saveTime = record.getSave_time();
                    long now = System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset();
                    if (!StringUtils.isSameDay(new Date(saveTime), new Date(now))) {
                        showToast(getString(R.string.collect_cahce_time_not_today, record.getSubject()));
                        continue;
                    }
                }
                total++;
                uploadRecord(record);
            }
            // total counts only the records actually passed to uploadRecord, so the records
            // skipped by the same-day rule are left out.
            String message = String.format(getString(R.string.add_collect_record_upload_queue_format), total);
            showToast(String.valueOf(message));
            // Leaves select mode and clears all selections. The list itself is reloaded only when
            // a successful upload event arrives.
            toggleSelectMode();
            selectAllItems();
        }
    }

    /**
     * 删除选中的采集记录
     */
    void deleteSelected(List<CollectReportBean> records) {
        // Null or empty lists and null entries are skipped; only beans flagged as selected reach
        // deleteRecord.
        if (null != records && !records.isEmpty()) {
            for (CollectReportBean record : records) {
                if (null != record && record.isSelected()) {
                    deleteRecord(record);
                }
            }
        }
    }

    /**
     * 删除记录
     */
    void deleteRecord(CollectReportBean record) {
        if (null != record) {
            int id = record.getId();
            // The role is read from the database by id, not taken from the bean. CACHE rows are
            // deleted outright. CACHE_TAINSMIT and TAINSMIT rows are kept: they are set to
            // TAINSMIT by file path, with their cache flag set to 0. Any other role leaves the row
            // untouched.
            int state = ContentDbManager.getInstance(this).getRecordRoleById(id);
            if (state == ContentDbManager.DataState.CACHE.ordinal()) {
                ContentDbManager.getInstance(this).deleteCollectReportById(id);
            } else if (state == ContentDbManager.DataState.CACHE_TAINSMIT.ordinal()
                    || state == ContentDbManager.DataState.TAINSMIT.ordinal()) {
                ContentDbManager.getInstance(this).updateUploadStateByPath(record.getFilepaths(), ContentDbManager.DataState.TAINSMIT.ordinal());
                ContentDbManager.getInstance(this).updateIsCacheByPath(record.getFilepaths(), 0);
            }
        }
    }

    /**
     * 切换选择模式
     */
    final void toggleSelectMode() {
        // Only switches the mode label and the bottom bar; the selected flags are changed by
        // selectAllItems, which callers invoke right after.
        if (selectState == RecordState.NORMAL) {
            selectState = RecordState.SELECT_ALL;
            tvRightText.setText(getString(R.string.cancel));
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (selectState == RecordState.SELECT_ALL) {
            selectState = RecordState.NORMAL;
            tvRightText.setText(getString(R.string.select_all));
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(Map<String, Object> taskObject) {
        super.loadData(taskObject);
        // Unboxes "type" directly, so the map must contain it. The new list object replaces
        // records, so refreshView has to build a new adapter.
        if ((Integer) taskObject.get("type") == 154) {
            records = ContentDbManager.getInstance(this).getCacheCollectReports(false, cacheFrom);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response, int type, int method, String url, int error) {
        // The response is cast to a map, and url and error are passed on as handleResponse's
        // request and requestId arguments.
        handleResponse((Map<String, Object>) response, type, method, url, error);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Loading more is turned off, so only pull-to-refresh triggers a reload from the list.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new CacheRecordListener(0));
        emptyView = (EmptyListView) findViewById(R.id.empty);
        emptyView.setListener(emptyListener);
    }

    final void selectAllItems() {
        // Every record's flag is set to match the mode: all true in SELECT_ALL, all false in
        // NORMAL. Because refreshView calls this too, a reload while in select mode selects every
        // record again.
        boolean isSelected = selectState == RecordState.SELECT_ALL;
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                CollectReportBean record = records.get(i);
                record.setSelected(isSelected);
                records.set(i, record);
            }
            // The labels get the list size, which is the selected count when everything has been
            // selected.
            updateButtonText(records.size());
        }
    }

    @Override
    protected void refreshView(int taskType) {
        super.refreshView(taskType);
        if (taskType == 154) {
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // Only one of the two indicators is stopped, with refreshing checked first.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            // A null list, which happens after onDestroy, leaves the view as it is.
            if (records != null) {
                if (!records.isEmpty()) {
                    tvRightText.setVisibility(View.VISIBLE);
                    selectAllItems();
                    // A fresh adapter is needed because loadData replaced the list object the old
                    // adapter was bound to.
                    adapter = new CacheRecordAdapter(this, records, R.layout.cache_list_item);
                    listView.setAdapter(adapter);
                } else {
                    selectAllItems();
                    adapter = new CacheRecordAdapter(this, records, R.layout.cache_list_item);
                    listView.setAdapter(adapter);
                    bottomLayout.setVisibility(View.GONE);
                    // With nothing to select, the mode is reset here directly, and the right text
                    // is hidden so select mode cannot be entered.
                    selectState = RecordState.NORMAL;
                    tvRightText.setText(getString(R.string.select_all));
                    tvRightText.setVisibility(View.GONE);
                }
            }
        }
    }

    void showItemMenu(Context context, final CollectReportBean record) {
        if (null == record) {
            return;
        }
        String[] menuArray = getResources().getStringArray(R.array.func_array_cache_list);
        // Illegal-parking records get their own menu array; every other collect type uses the
        // default one.
        if (record.getCollect_type() == AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal()) {
            menuArray = getResources().getStringArray(R.array.func_array_cache_list2);
        }
        ListDialog menuDialog = new ListDialog(context, menuArray, null);
        // Cannot be dismissed by cancelling, so the dialog closes only through its item listener.
        menuDialog.cancelable(false).show();
        menuDialog.setOnItemClickListener(new CacheItemMenuListener(this, menuDialog, record));
    }

    @Override
    public void handleUploadEvent(int state, Map<String, Object> params) {
        // States 112, 117 and 118 carry a "state" flag, and 7002 carries "progress". The other
        // listed states close the progress dialog and show a fixed message. Any state not listed
        // is ignored.
        switch (state) {
            case 112:
            case 117:
            case 118:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                // Unboxed directly, so params must be non-null and contain "state" for these three
                // states.
                boolean isSuccess = (Boolean) params.get("state");
                if (isSuccess) {
                    showToast(R.string.upload_collect_success);
                    // Only a success triggers a reload, without the refresh flag, and returns
                    // before the error toasts.
                    loadRecords(false);
                    return;
                }
                ErrorResult er = (ErrorResult) params.get("result");
                if (er != null) {
                    showToast(er.getMsg());
                } else {
                    showToast(R.string.upload_collect_fali);
                }
                break;
            case 7004:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                showToast(R.string.filepath_unexist);
                break;
            case 7005:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                showToast(R.string.file_modified);
                break;
            case 7002:
                if (params != null) {
                    // Progress only updates the dialog and does not dismiss it.
                    int progress = (Integer) params.get("progress");
                    if (progressDialog != null) {
                        progressDialog.updateProgress(progress);
                    }
                }
                break;
            case 7014:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                showToast(R.string.network_invalid);
                break;
            case 7020:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                showToast(R.string.upload_collect_fali);
                break;
            case 7008:
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                if (params != null) {
                    boolean state2 = (Boolean) params.get("state");
                    // The server's error message is shown only when the flag is true and a result
                    // is present; every other case falls back to the generic failure text.
                    if (state2) {
                        ErrorResult er2 = (ErrorResult) params.get("result");
                        if (er2 != null) {
                            showToast(er2.getMsg());
                        } else {
                            showToast(R.string.upload_collect_fali);
                        }
                    } else {
                        showToast(R.string.upload_collect_fali);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list and drops the reference; the null checks elsewhere then stop any late
        // callback from touching it.
        if (null != records) {
            records.clear();
            records = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onErrorResponse(BaseLogicException error, int task, int type,
                                String request, int requestId) {
        // A missing error, response or payload each end in the generic commit failure toast. A
        // payload whose "state" is true shows nothing at all.
        if (null == error) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }
        TimedResult timedResult = error.getResponse();
        if (null == timedResult) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        Map<String, Object> resultMap = (Map<String, Object>) timedResult.payload;
        if (null == resultMap) {
            showToast(getString(R.string.commit_upload_fail));
            return;
        }

        boolean isSuccess = (Boolean) resultMap.get("state");
        if (isSuccess) {
            return;
        }
        switch (task) {
            case 2:
                // For task 2 the "status" code picks the message, and it must be present because
                // it is unboxed directly. A status not in this chain shows no toast.
                int status = (Integer) resultMap.get("status");
                if (status == 7020) {
                    showToast(R.string.commit_upload_fail);
                } else if (status == 7008) {
                    ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.commit_upload_fail);
                    }
                } else if (status == 7005) {
                    showToast(R.string.file_modified);
                } else if (status == 7014) {
                    showToast(R.string.network_invalid);
                } else if (status == 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            default:
                // For other tasks a toast appears only when a "result" is present, and its message
                // text is shown.
                if (resultMap.get("result") != null) {
                    ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    } else {
                        showToast(R.string.commit_upload_fail);
                    }
                }
        }

    }

    public void handleResponse(Map<String, Object> resultMap, int task, int type,
                               String request, int requestId) {
        if (null == resultMap) {
            return;
        }

        // A missing or false "state" ends the method silently; only a success goes on to the task
        // switch.
        Boolean isSuccess = (Boolean) resultMap.get("state");
        if (null == isSuccess) {
            return;
        }

        if (!isSuccess) {
            return;
        }

        switch (task) {
            case 2:
                break;
            default:
                // For tasks other than 2, success needs a non-null "result". Then the toast is
                // shown, pageIndex goes back to 1 and the list is reloaded.
                if (resultMap.get("result") == null) {
                    return;
                }
                showToast(R.string.commit_success);
                pageIndex = 1;
                loadRecords(false);
        }
    }

    private final class CacheRecordListener implements XListView.XListViewListener {
        /**
         * Stored when built; the callbacks below do not read it.
         */
        int type;

        CacheRecordListener(int type) {
            this.type = type;
        }

        @Override
        public void onRefresh() {
            // Refreshing resets pageIndex before reloading, as handleResponse does after a commit.
            pageIndex = 1;
            loadRecords(false);
        }

        @Override
        public void onLoadMore() {
            loadRecords(false);
        }
    }

    final class CacheRecordAdapter extends BaseListAdapter {

        Context context;
        int layoutId;
        final CacheRecordActivity activity = CacheRecordActivity.this;

        @Override
        public void convert(int i, ViewHolder viewHolder, ViewGroup viewGroup, Object object) {
            // Casts every item to CollectReportBean, so the list given to the adapter must contain
            // only those.
            bindView(i, viewHolder, viewGroup, (CollectReportBean) object);
        }

        public CacheRecordAdapter(Context context, List<CollectReportBean> list, int layoutId) {
            super(context, list, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        /**
         * The thumbnail is set first from the record's file paths, or to the empty-picture
         * drawable when there are none. The branch for the collect type then fills the title,
         * address, time and category line, and may replace or hide the thumbnail. Example: file
         * paths "a.jpg,b.jpg" load a.jpg.
         */
        public void bindView(final int position, ViewHolder viewHolder, ViewGroup parent, final CollectReportBean record) {

            RelativeLayout item = (RelativeLayout) viewHolder.findView(R.id.item);
            TextView carNumTitle = (TextView) viewHolder.findView(R.id.car_num_title);
            TextView tv_famous_car_desc = (TextView) viewHolder.findView(R.id.task_category);
            TextView address = (TextView) viewHolder.findView(R.id.address);
            TextView time = (TextView) viewHolder.findView(R.id.time);
            CheckBox checkBox = (CheckBox) viewHolder.findView(R.id.check);
            ImageView iv_famous_car_thumb = (ImageView) viewHolder.findView(R.id.thumb);
            if (!StringUtils.isEmpty(record.getFilepaths())) {
                List<String> filePathList = StringUtils.split(record.getFilepaths(), ",");
                if (filePathList.size() > 0) {
                    GlideHelper.with(CacheRecordActivity.this)
                            .load(Uri.fromFile(new File(filePathList.get(0)))).asBitmap().into(iv_famous_car_thumb);
                }
            } else {
                GlideHelper.with(CacheRecordActivity.this).load(Integer.valueOf(R.drawable.empty_pic)).asBitmap().into(iv_famous_car_thumb);
            }
            String taskCategory = record.getTaskCategory();
            String taskSubCategory = record.getTaskSubCategory();
            address.setVisibility(View.VISIBLE);
            if (record.getCollect_type() == AppConstants.OperationType.PUBLISH_TASK.ordinal()) {
                // Publish-task rows take everything from the JSON in attachData. The time is shown
                // as "begin 至 end". Any exception inside the try block is printed, and the views
                // set before it stay as they were.
                if (!StringUtils.isEmpty(record.getAttachData())) {
                    TempPublishTaskBean data = new Gson().fromJson(record.getAttachData(),
                            TempPublishTaskBean.class);
                    if (data != null) {
                        try {
                            carNumTitle.setText(!StringUtils.isEmpty(data.getSubject()) ? data.getSubject() : getString(R.string.nodata));
                            address.setText(String.format(getString(R.string.task_address_format2),
                                    !StringUtils.isEmpty(data.getAddresses()) ? data.getAddresses()
                                            : getString(R.string.temp_noaddress)));
                            String beginTime = StringUtils.formatTime(data.getBeginTime());
                            String endTime = StringUtils.formatTime(data.getEndTime());
                            time.setText(String.format(getString(R.string.tasktime_format), beginTime + " 至 " + endTime));
                            if (!StringUtils.isEmpty(data.getAttachFilePaths())) {
                                iv_famous_car_thumb.setVisibility(View.VISIBLE);
                                List<String> filePathList = StringUtils.split(data.getAttachFilePaths(), ",");
                                File firstFile = new File(filePathList.get(0));
                                // The existence check is only logged; the image load below runs
                                // either way.
                                if (firstFile.exists()) {
                                    Log.e(TAG, "文件存在");
                                } else {
                                    Log.e(TAG, "文件不存在");
                                }
                                // The same first path is loaded over the thumbnail from the
                                // record's own file paths.
                                if (!filePathList.isEmpty()) {
                                    GlideHelper.with(CacheRecordActivity.this)
                                            .load(Uri.fromFile(new File(filePathList.get(0)))).asBitmap().into(iv_famous_car_thumb);
                                }
                            } else {
                                iv_famous_car_thumb.setVisibility(View.GONE);
                            }
                            tv_famous_car_desc.setVisibility(View.VISIBLE);
                            tv_famous_car_desc.setText("任务类型:" + data.getCategoryName() + "-" + data.getSubCategoryName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else if (record.getCollect_type() == AppConstants.OperationType.PERSONNEL_COLLECT.ordinal()) {
                // Personnel rows use the subject, or the no-data text, after a fixed prefix, and
                // hide the category line.
                carNumTitle.setText("人员信息采集:" + (!StringUtils.isEmpty(record.getSubject()) ? record.getSubject() : getString(R.string.nodata)));
                address.setText(!StringUtils.isEmpty(record.getGps_address()) ? record.getGps_address() : getString(R.string.temp_noaddress));
                time.setText(String.format(getString(R.string.time_format),
                        StringUtils.formatTime(record.getSave_time())));
                iv_famous_car_thumb.setVisibility(View.VISIBLE);
                tv_famous_car_desc.setVisibility(View.GONE);
            } else if (record.getCollect_type() == AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal()) {
                try {
                    // The car number from the parsed JSON is preferred over the subject. A parse
                    // failure is caught, and the address and time below are still set.
                    if (!StringUtils.isEmpty(record.getAttachData())) {
                        EE110ReportBean data = new Gson().fromJson(record.getAttachData(),
                                EE110ReportBean.class);
                        if (data != null) {
                            if (!StringUtils.isEmpty(data.getCarNum())) {
                                carNumTitle.setText("违法停车采集:" + (!StringUtils.isEmpty(data.getCarNum()) ? data.getCarNum() : getString(R.string.nodata)));
                            } else {
                                carNumTitle.setText("违法停车采集:" + (!StringUtils.isEmpty(record.getSubject()) ? record.getSubject() : getString(R.string.nodata)));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                address.setText(!StringUtils.isEmpty(record.getGps_address()) ? record.getGps_address() : getString(R.string.temp_noaddress));
                time.setText(String.format(getString(R.string.time_format),
                        StringUtils.formatTime(record.getSave_time())));

                iv_famous_car_thumb.setVisibility(View.VISIBLE);
                tv_famous_car_desc.setVisibility(View.GONE);
            } else if (record.getCollect_type() == AppConstants.OperationType.CAR_COLLECT.ordinal()) {
                // Every field is set only when attachData parses to a non-null bean. The title
                // uses the record's own car_num, while the address comes from the parsed data.
                if (!StringUtils.isEmpty(record.getAttachData())) {
                    UploadCollectBean data = new Gson().fromJson(record.getAttachData(),
                            UploadCollectBean.class);
                    if (data != null) {
                        carNumTitle.setText("车辆采集" + (!StringUtils.isEmpty(record.getCar_num()) ? record.getCar_num() : getString(R.string.nodata)));
                        address.setText(!StringUtils.isEmpty(data.getAddress()) ? data.getAddress() : getString(R.string.temp_noaddress));
                        iv_famous_car_thumb.setVisibility(View.VISIBLE);
                        tv_famous_car_desc.setVisibility(View.GONE);
                        time.setText(String.format(CacheRecordActivity.this.getString(R.string.time_format), StringUtils.formatTime(record.getSave_time())));
                    }
                }
            } else if (record.getCollect_type() == AppConstants.OperationType.CASE_INPUT.ordinal()) {
                // The title is set only when the category or subcategory is empty. Case-input rows
                // hide both the address and the category line.
                if (StringUtils.isEmpty(taskCategory) || StringUtils.isEmpty(taskSubCategory)) {
                    carNumTitle.setText(!StringUtils.isEmpty(record.getSubject()) ? record.getSubject() : getString(R.string.nodata));
                }
                address.setVisibility(View.GONE);
                tv_famous_car_desc.setVisibility(View.GONE);
                iv_famous_car_thumb.setVisibility(View.VISIBLE);
                time.setText(String.format(getString(R.string.time_format),
                        StringUtils.formatTime(record.getSave_time())));
            } else {
                // An empty category pair falls back to the subject. Two known pairs get a prefixed
                // title, with the rental person for house info. Any other pair leaves the title as
                // it was.
                if (StringUtils.isEmpty(taskCategory) || StringUtils.isEmpty(taskSubCategory)) {
                    carNumTitle.setText(!StringUtils.isEmpty(record.getSubject()) ? record.getSubject() : getString(R.string.nodata));
                } else if (taskCategory.equals("general-public") && taskSubCategory.equals("clue-collection")) {
                    carNumTitle.setText("线索征集:" + (!StringUtils.isEmpty(record.getSubject()) ? record.getSubject() : getString(R.string.nodata)));
                } else if (taskCategory.equals("info-collection") && taskSubCategory.equals("house-info-collection")) {
                    carNumTitle.setText("出租屋采集" + (!StringUtils.isEmpty(record.getRental_person()) ? record.getRental_person() : getString(R.string.nodata)));
                }
                address.setText(!StringUtils.isEmpty(record.getGps_address()) ? record.getGps_address() : getString(R.string.temp_noaddress));
                iv_famous_car_thumb.setVisibility(View.VISIBLE);
                tv_famous_car_desc.setVisibility(View.GONE);
                time.setText(String.format(CacheRecordActivity.this.getString(R.string.time_format), StringUtils.formatTime(record.getSave_time())));
            }


            // The checkbox shows only in select mode, and its checked state mirrors the bean's
            // flag.
            if (selectState == RecordState.NORMAL) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(record.isSelected());
            }

            item.setOnClickListener(new CacheCheckBoxListener(this, record, checkBox, position));
        }

    }

    /**
     * 删除单条记录
     */
    final void deleteSingleRecord(CollectReportBean record) {
        // Changes only the database; the list on screen is left as it is.
        if (null != record) {
            deleteRecord(record);
        }
    }

    /**
     * 打开采集详情
     */
    final void openRecordDetail(CollectReportBean record) {
        if (null == record) {
            return;
        }

        // The whole bean is serialized with Gson and handed to whichever screen matches its
        // collect type.
        String json = new Gson().toJson(record, CollectReportBean.class);
        if (record.getCollect_type() == AppConstants.OperationType.PUBLISH_TASK.ordinal()) {
            WJRPublishTaskActivity.launch(this, json, WJRPublishTaskActivity.SourceType.CACHE);
        } else if (record.getCollect_type() == AppConstants.OperationType.PERSONNEL_COLLECT.ordinal()) {
            CollectCacheDetailActivity.start(this, json, 1);
        } else if (record.getCollect_type() == AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal()) {
            IllegalParkingActivity.createIntent(this, json, 2);
        } else if (record.getCollect_type() == AppConstants.OperationType.CASE_INPUT.ordinal()) {
            CaseInputDetailActivity.startFromCache(this, json);
        } else {
            String taskCategory = record.getTaskCategory();
            String taskSubCategory = record.getTaskSubCategory();
            // Other collect types are routed by category pair, with mode 3 for clue collection, 0
            // for car info and 2 for house info. A pair that matches none of these opens nothing.
            if ("general-public".equals(taskCategory) && "clue-collection".equals(taskSubCategory)) {
                CollectCacheDetailActivity.start(this, json, 3);
            } else if ("info-collection".equals(taskCategory) && "car-info-collection".equals(taskSubCategory)) {
                CollectCacheDetailActivity.start(this, json, 0);
            } else {
                if ("info-collection".equals(taskCategory) && "house-info-collection".equals(taskSubCategory)) {
                    CollectCacheDetailActivity.start(this, json, 2);
                }
            }
        }
    }

    /**
     * 计算选中的项
     */
    final void countSelected() {
        // Counts every selected record, including those with upload state 4 that handleAction
        // leaves out.
        int selectedCount = 0;
        if (records != null) {
            for (CollectReportBean record : records) {
                if (record.isSelected()) {
                    selectedCount++;
                }
            }
        }
        updateButtonText(selectedCount);
    }

    /**
     * 更新按钮显示文字的选中条数
     */
    private void updateButtonText(int selectedCount) {
        // The upload label depends on cacheFrom, while the delete label is fixed. Example:
        // cacheFrom 406 with 3 selected gives 删除(3) and 提交(3); the default 401 gives 上传(3).
        String uploadText = "上传(%s)";
        if (cacheFrom == 406) {
            uploadText = "提交(%s)";
        } else if (cacheFrom == 404) {
            uploadText = "发布(%s)";
        }
        deleteButton.setText("删除(" + String.valueOf(selectedCount) + ")");
        uploadButton.setText(String.format(uploadText, selectedCount));
    }

}
