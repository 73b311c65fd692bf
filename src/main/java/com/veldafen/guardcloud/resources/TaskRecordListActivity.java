/*
 * Shows one task in a profile header and, below it, a pull-to-refresh, paged list of its sub-task
 * records, each with the participant's name, status and a call button. Loading runs in two steps:
 * loadTaskDetail fetches the task, and its successful reply in afterCrazyWork stores taskResult,
 * resets pageNo to 1 and calls loadPickRecords, whose replies fill the list. The two replies are
 * told apart by request code 128 or 231. The fields pageNo, refreshOnStart and taskResult are
 * shared by these callbacks and by the list, dialog and popup handlers. Tapping a record opens a
 * detail screen, a map or a bottom popup depending on its status. The title's right button leads
 * to task termination, and the result returned to the caller then carries refresh_flag.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CancelRecord;
import com.veldafen.bean.FilterPassSubTaskWrapper;
import com.veldafen.bean.GrabRecord;
import com.veldafen.bean.LeaderList;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.NotCompeleteRecord;
import com.veldafen.bean.OpDataObj;
import com.veldafen.bean.PublishSubTaskList;
import com.veldafen.bean.SubTaskPickRecord;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.UserScope;
import com.veldafen.logic.ReflectiveFieldFilter;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRecordListActivity extends BaseActivity implements
        BasicTaskProFiler.ProfileItemListener {

    /**
     * Request code for the termination screen started from showCloseTaskDialog. onActivityResult
     * matches on it to reload the task and hide the close button.
     */
    private static final int REQUEST_CODE_CLOSE = 7788;

    private static final String TAG = "TaskRecordListActivity";

    XListView listView;

    LinearLayout layoutList;

    EmptyListView emptyView;

    PickRecordAdapter adapter;

    List<PublishSubTaskList> subTasks;

    BasicTaskProFiler taskProfiler;

    LinearLayout profileLayout;

    int taskId;

    TaskListResult taskResult;

    /**
     * True until the first record-list reply arrives, so the first onStart loads the whole task.
     * Later onStart calls reload only the record list. onRefreshHttpRequest sets it back to true.
     */
    boolean refreshOnStart = true;

    /**
     * Sent back as refresh_flag by finishWithResult. It becomes true only after the termination
     * screen returns a non-cancelled result, so the caller knows the task changed.
     */
    boolean refreshFlag = false;

    /**
     * One-based page requested next. It is reset to 1 on every full refresh and advanced after
     * each non-empty page. Load-more requests therefore ask for the following page.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Retry handler for the empty view. It is attached in afterCrazyWork once the first
     * record-list reply arrives.
     */
    EmptyListView.OnRefreshListener emptyListener = new TaskRecordEmptyRetryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_task_record);

        // initView must run before the adapter is attached, because it is what looks up listView.
        initView();
        subTasks = new ArrayList<PublishSubTaskList>();
        adapter = new PickRecordAdapter(this, subTasks,
                R.layout.pick_detail_item);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        // Without an "id" extra the task id is 0, and both requests are sent with taskId=0.
        taskId = intent.getIntExtra("id", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start this loads the task and then, through its reply, the records. On
        // later starts it reloads only the records through the delayed refresh.
        if (refreshOnStart) {
            loadTaskDetail(taskId, true);
        } else {
            onRefreshFrame(0);
        }
    }

    @Override
    public void onRefreshFrame(int id) {
        super.onRefreshFrame(id);
        StringUtils.log(TAG, "on real refresh frame in qfrw frame ----");
        pageNo = 1;
        new Handler().postDelayed(new Runnable() {

            public void run() {
                loadPickRecords(taskId, true);
            }
        }, 300);

    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.task_record));
        // The button is hidden here and then shown again by refreshRightButton below, unless the
        // screen was opened with isLeadTask.
        tvRightText.setVisibility(View.GONE);
        tvRightText.setText(getString(R.string.final_task));
        tvRightText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCloseTaskDialog();
            }
        });
        tvBackText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithResult();
            }
        });

        layoutList = (LinearLayout) findViewById(R.id.list_layout);
        listView = (XListView) layoutList.findViewById(R.id.xlistview);
        listView.setXListViewListener(new ListViewListener());
        listView.setVerticalScrollBarEnabled(false);
        listView.setPullRefreshEnable(true);
        // Both gestures go to ListViewListener. Pull-down resets paging, and scrolling to the
        // bottom requests pageNo as it stands.
        listView.setPullLoadEnable(true);

        emptyView = (EmptyListView) findViewById(R.id.empty);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout
                .findViewById(R.id.task_profile);

        refreshRightButton();
    }

    /**
     * Bridges XListView gestures to loadPickRecords with mode false, so startProgress is used
     * instead of the loading dialog. The spinner is stopped in the 231 branch of afterCrazyWork.
     */
    private final class ListViewListener implements XListView.XListViewListener {

        @Override
        public void onRefresh() {
            pageNo = 1;
            loadPickRecords(taskId, false);
        }

        @Override
        public void onLoadMore() {
            // pageNo was already advanced after the last non-empty page. For example, after page 1
            // arrives with code 0, pageNo is 2, so this asks for page_no=2.
            loadPickRecords(taskId, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // The back key returns refresh_flag to the caller the same way the title's back text does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("refresh_flag", refreshFlag);
        // The result code is always RESULT_OK. Callers must read refresh_flag to know whether
        // anything changed.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    final void showCloseTaskDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.terminate_task_close_task));
        dialog.setPositiveCallback(new ConfirmDialog.CallBack() {

            public void callback(boolean result) {
                // Only a positive confirmation opens the termination screen. Its result arrives in
                // onActivityResult under REQUEST_CODE_CLOSE. Both buttons dismiss the dialog.
                if (result) {
                    Intent intent = new Intent(TaskRecordListActivity.this,
                            WJRTerminateTaskActivity.class);
                    intent.putExtra("taskId", taskId);
                    startActivityForResult(intent, REQUEST_CODE_CLOSE);
                }

                dialog.dismiss();
            }
        });

        dialog.setNegativeCallback(new ConfirmDialog.CallBack() {

            public void callback(boolean result) {
                dialog.dismiss();
            }
        });

        dialog.setMode(2);
        dialog.showDialog();
    }

    /**
     * A null or empty list shows nothing. Null entries leave a null label at their position, so
     * positions still line up with the list. Picking a row only closes the dialog.
     */
    private void showLocationDialog(List<LocationList> locations) {
        if (locations == null || locations.isEmpty()) {
            return;
        }

        String[] items = new String[locations.size()];

        for (int i = 0; i < locations.size(); i++) {
            LocationList locationList = locations.get(i);
            if (locationList != null) {
                items[i] = locationList.getAddress();
            }
        }

        // The dialog is anchored to the view with id viewid found in the window's decor view.
        LinearLayout mainView = (LinearLayout) ViewUtils.findView(getWindow()
                .getDecorView(), R.id.viewid);
        final ListDialog listDialog = new ListDialog(this, items, mainView);

        listDialog.prepare(false).show();

        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                listDialog.cancel();
            }
        });
    }

    /**
     * Uses the leader list from the last task-detail reply. With no leaders, no dialog appears.
     * Selecting a leader just closes the list.
     */
    private void showLeaderDialog() {
        List<LeaderList> leaderLists = taskResult.getLeaderList();
        if (leaderLists == null || leaderLists.isEmpty()) {
            return;
        }

        LeaderListAdapter leaderListAdapter = new LeaderListAdapter(this,
                leaderLists);

        final ListDialog listDialog = new ListDialog(this, leaderListAdapter,
                null);

        listDialog.prepare(false).show();

        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                listDialog.cancel();
            }
        });
    }

    /**
     * mode true asks the request for a loading dialog, and mode false calls startProgress instead.
     * The registered listener is this activity, so the reply arrives in afterCrazyWork.
     */
    final void loadTaskDetail(int taskId, boolean mode) {
        if (!mode) {
            startProgress();
        }

        List<NameValuePair> sqls = new ArrayList<NameValuePair>();
        sqls.add(new BasicNameValuePair("taskId", String.valueOf(taskId)));

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);

        String url = requestManager.appendListParams(ApiClient.publishedTaskInfoUrl, sqls);

        StringJsonRequestFactory reqFactory = new StringJsonRequestFactory(this);
        // afterCrazyWork checks the same number, 128, passed to setRetryDelay here as requestCode
        // to route this task-detail reply.
        BaseRequest request = reqFactory
                .setUrl(url)
                .setBody(getString(R.string.acquire_ongoing))
                .setAsync(true)
                .setRetryDelay(128)
                .setRequestOption(requestManager)
                .setPriority(BaseRequest.Priority.HIGH).setAsync(true)
                .setBackground(true)
                .setConfig(mode ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .build();

        RequestManager.getInstance(this).startRequests(request);
    }

    @Override
    public void afterCrazyWork(String result, int code, String customParams,
                               int requestCode, boolean status) {
        super.afterCrazyWork(result, code, customParams, requestCode, status);
        if (isFinishing())
            return;

        if (requestCode == 128) {
            // A failed request shows the server's error message taken from the body, or the
            // generic acquire_fail text when none can be read.
            if (!status) {

                String message = ApiClient.getInstance(TaskRecordListActivity.this)
                        .getErrorMessage(result);
                if (StringUtils.isEmpty(message)) {
                    message = getString(R.string.acquire_fail);
                }

                showToast(message);
            } else if (!StringUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean and getString throw JSONException when "success" or "data" is
                    // missing. That case is only logged and the screen stays unchanged.
                    if (jsonObject.getBoolean("success")) {
                        TaskListResult taskListResult = new Gson()
                                .fromJson(jsonObject.getString("data"),
                                        TaskListResult.class);
                        if (taskListResult != null) {
                            // A successful detail reply updates the close button for the task's
                            // status and shows the profile header. It then starts the record list
                            // from page 1, so the list always follows a fresh task.
                            taskResult = taskListResult;
                            updateRightButtonVisibility(taskResult
                                    .getTaskStatus());
                            profileLayout.setVisibility(View.VISIBLE);
                            taskProfiler
                                    .setProfileItemListener(TaskRecordListActivity.this);
                            taskProfiler.setTask(taskResult);
                            pageNo = 1;
                            loadPickRecords(taskId, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 231) {
            // From now on onStart only refreshes the list. The empty view and the spinner stop run
            // for every 231 reply, success or failure, so pull and load-more indicators never stay
            // on.
            refreshOnStart = false;
            layoutList.setVisibility(View.VISIBLE);
            emptyView.setListener(emptyListener);
            emptyView.setShowText(getString(R.string.temp_nopick_record));
            listView.setEmptyView(emptyView);
            if (listView.isRefreshing()) {
                listView.stopRefresh();
            } else if (listView.isLoadingMore()) {
                listView.stopLoadMore();
            }
            if (!status) {
                String message = ApiClient.getInstance(TaskRecordListActivity.this)
                        .getErrorMessage(result);
                if (StringUtils.isEmpty(message)) {
                    message = getString(R.string.acquire_fail);
                }
                showToast(message);
            } else if (!StringUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        SubTaskPickRecord record = new Gson().fromJson(
                                jsonObject.getString("data"),
                                SubTaskPickRecord.class);
                        if (record != null) {
                            List<PublishSubTaskList> list = record
                                    .getSubTaskList();
                            // A missing list is reported as an error, while an empty list leaves
                            // both the shown records and pageNo unchanged.
                            if (list == null) {
                                showToast(R.string.acquire_list_fail);
                            } else if (list.size() != 0) {
                                // The last argument is true only for page 1, so a first page is
                                // passed as a fresh load and later pages as additions.
                                subTasks = handleListResult(subTasks, list,
                                        customParams, pageNo == 1);
                                adapter.notifyDataSetChanged();
                                // pageNo advances only when code is not 1. For example, a second
                                // page of ten items with code 0 moves pageNo from 2 to 3.
                                if (code != 1) {
                                    pageNo++;
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests one page of records of pageSize rows at the current pageNo. The reply is handled in
     * the 231 branch of afterCrazyWork. mode chooses between the loading dialog and startProgress,
     * as in loadTaskDetail.
     */
    private void loadPickRecords(int taskId, boolean mode) {
        if (!mode) {
            startProgress();
        }

        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);

        List<NameValuePair> sqls = new ArrayList<NameValuePair>();
        sqls.add(new BasicNameValuePair("taskId", String.valueOf(taskId)));
        sqls.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        sqls.add(new BasicNameValuePair("page_no", String.valueOf(pageNo)));

        String url = requestManager.appendListParams(ApiClient.mainSubTaskListUrl, sqls);

        StringJsonRequestFactory reqFactory = new StringJsonRequestFactory(this);
        BaseRequest request = reqFactory
                .setUrl(url)
                .setBody(getString(R.string.acquire_ongoing))
                .setConfig(mode ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .setRetryDelay(231)
                .setRequestOption(requestManager).setAsync(true)
                .setBackground(true).build();

        RequestManager.getInstance(this).startRequests(request);
    }

    /**
     * Binds each PublishSubTaskList to a pick_detail_item row. convert casts the item, so the
     * backing list must hold only PublishSubTaskList objects.
     */
    final class PickRecordAdapter extends BaseListAdapter {
        final TaskRecordListActivity activity = TaskRecordListActivity.this;

        Context context;

        public PickRecordAdapter(Context context,
                                 List<PublishSubTaskList> list, int resId) {
            super(context, list, resId);
            this.context = context;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent,
                            Object item) {
            fillItem(position, holder, parent, (PublishSubTaskList) item);
        }

        public void fillItem(int position, ViewHolder vh, ViewGroup parent,
                             final PublishSubTaskList sub) {
            LinearLayout layoutItem = (LinearLayout) vh.findView(R.id.item);

            TextView status = (TextView) vh.findView(R.id.status);
            TextView namePhone = (TextView) vh.findView(R.id.name_tel);
            TextView address = (TextView) vh.findView(R.id.address);
            TextView time = (TextView) vh.findView(R.id.time);
            TextView modify = (TextView) vh.findView(R.id.profile);

            ImageView phoneCall = (ImageView) vh.findView(R.id.more_call);
            // The phone number is appended through name_tel_format only when present. Otherwise
            // the row shows the name alone.
            if (!StringUtils.isEmpty(sub.getUserTelephone())) {
                namePhone.setText(String.format(
                        TaskRecordListActivity.this.getString(R.string.name_tel_format),
                        sub.getUserRealName(), sub.getUserTelephone()));
            } else {
                namePhone.setText(sub.getUserRealName());
            }

            String execStatus = sub.getExecStatus();
            StringUtils.showStatus(context, execStatus, status);

            phoneCall.setBackgroundResource(R.drawable.call);
            // Address and time are hidden for every known status. The detail hint is shown for
            // executing, completed, confirmed, commented and not-submit. A status outside these
            // leaves the row's reused views as they were.
            if (execStatus.equals("executing")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.VISIBLE);
                modify.setText(TaskRecordListActivity.this.getString(R.string.click_view_detail));
            } else if (execStatus.equals("not-executed")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.GONE);
            } else if (execStatus.equals("completed")
                    || execStatus.equals("confirmed")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.VISIBLE);
                modify.setText(TaskRecordListActivity.this.getString(R.string.click_view_detail));
            } else if (execStatus.equals("cancelled")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.GONE);
                modify.setText(TaskRecordListActivity.this.getString(R.string.task_cancel_profile));
            } else if (execStatus.equals("commented")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.VISIBLE);
                modify.setText(TaskRecordListActivity.this.getString(R.string.click_modify_comment));
            } else if (execStatus.equals("not-completed")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.GONE);
            } else if (execStatus.equals("not-submit")) {
                address.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                modify.setVisibility(View.VISIBLE);
                modify.setText(TaskRecordListActivity.this.getString(R.string.click_view_detail));
            }

            // Listeners are set again on each bind because rows are reused. The handlers capture
            // this row's record.
            phoneCall.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialPhone(sub.getUserTelephone());
                }
            });

            layoutItem.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    openSubTaskDetail(sub);
                }
            });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. An empty
     * or null number does nothing.
     */
    final void dialPhone(String phoneNumber) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent myIntentDial = new Intent(Intent.ACTION_DIAL, uri);
            myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntentDial);
        }
    }

    /**
     * Chooses what a tap shows from the record's status. Finished or commented records open
     * SubTaskStatusDetailActivity, executing ones open the map, and not-completed, not-executed
     * and cancelled ones open the bottom popup when their record object exists. A null record does
     * nothing.
     */
    void openSubTaskDetail(PublishSubTaskList sub) {
        if (sub != null) {
            String status = sub.getExecStatus();
            if (status.equals("confirmed")
                    || status.equals("completed")
                    || status.equals("commented")
                    || status.equals("not-submit")) {
                // The declared field names of FilterPassSubTaskWrapper feed the exclusion
                // strategy. The same strategy shapes both the record and the task JSON passed to
                // the detail screen.
                Field[] fields = FilterPassSubTaskWrapper.class
                        .getDeclaredFields();

                String[] arrays = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    arrays[i] = fields[i].getName();
                }

                ReflectiveFieldFilter filter = new ReflectiveFieldFilter(arrays);

                GsonBuilder builder = new GsonBuilder();

                Gson jsonMapper = builder.setExclusionStrategies(new ExclusionStrategy[]{filter}).create();

                String subTaskString = jsonMapper.toJson(sub,
                        PublishSubTaskList.class);
                String taskString = jsonMapper.toJson(taskResult,
                        TaskListResult.class);

                SubTaskStatusDetailActivity.startWithBeans(this, 0, false,
                        true, subTaskString, taskString, true);
            } else if (status.equals("not-completed")) {
                NotCompeleteRecord notCompeleteRecord = sub
                        .getNotCompletedRecord();
                if (notCompeleteRecord != null) {
                    String closeTime = StringUtils
                            .formatTime(notCompeleteRecord.getOpTime());
                    OpDataObj opDataObj = notCompeleteRecord.getOpDataObj();
                    // The reason stays an empty string when the record carries no op data.
                    String reason = "";
                    if (opDataObj != null) {
                        reason = opDataObj.getReasonDesc();
                    }
                    showCloseWindow(closeTime, null, reason,
                            sub.getUserRealName(), sub.getUserTelephone(),
                            status);
                }
            } else if (status.equals("executing")) {

                // Builds map markers from the task and this record's location list, then opens the
                // map with code 2106 and the record's id.
                TaskMapHelper helper = new TaskMapHelper(this,
                        taskResult.getCategory(), taskResult.getSubCategory(),
                        "", false);
                helper.buildMarkerJsonWithPaths(taskResult,
                        sub.getTaskLocationList());
                helper.setExtraInfo(sub.getExecStatus());
                helper.openMap(2106, sub.getId());

            } else if (status.equals("not-executed")) {
                // Not-executed records show the grab time and address. Their reason row is hidden
                // later in showCloseWindow.
                GrabRecord grabRecord = sub.getGrabRecord();
                if (grabRecord != null) {
                    String address = grabRecord.getAddress();
                    showCloseWindow(grabRecord.getOpTimeStr(), address, null,
                            sub.getUserRealName(), sub.getUserTelephone(),
                            status);
                }

            } else if (status.equals("cancelled")) {
                CancelRecord cancelRecord = sub.getCancelRecord();
                if (cancelRecord != null) {
                    showCloseWindow(cancelRecord.getOpTimeStr(), null,
                            getString(R.string.task_cancel_profile),
                            sub.getUserRealName(), sub.getUserTelephone(),
                            status);
                }
            }
        }
    }

    /**
     * Fills the bottom popup from the given values and shows it at 40% of the screen height. For
     * example, a 1920-pixel-tall screen gives a popup 768 pixels high.
     */
    private void showCloseWindow(String closeTime, String address,
                                 String reason, String name, String phone, String status) {

        DisplayMetrics dm = StringUtils.getDisplayMetrics(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.close_window_layout, null);

        TextView name_tel = (TextView) view.findViewById(R.id.name_tel);
        TextView closeT = (TextView) view.findViewById(R.id.close_time);
        TextView close_time = (TextView) view
                .findViewById(R.id.close_time_string);
        TextView close_reason = (TextView) view
                .findViewById(R.id.close_reason);
        TextView reason_desc = (TextView) view
                .findViewById(R.id.reason_desc);
        TextView addr = (TextView) view.findViewById(R.id.address);
        TextView stat = (TextView) view.findViewById(R.id.status);

        LinearLayout timeLayout = (LinearLayout) view
                .findViewById(R.id.time_layout);
        LinearLayout reasonLayout = (LinearLayout) view
                .findViewById(R.id.reason_layout);
        LinearLayout addressLayout = (LinearLayout) view
                .findViewById(R.id.address_layout);

        // Phone is not checked here, so a record without one shows the name followed by "(null)".
        name_tel.setText(name + "(" + phone + ")");

        // The time row is hidden when closeTime is empty, but its text is still set below.
        if (StringUtils.isEmpty(closeTime)) {
            timeLayout.setVisibility(View.GONE);
        }

        closeT.setText(closeTime);
        close_reason.setText(reason);
        addr.setText(address);
        StringUtils.showStatus(this, status, stat);

        // The labels change per status. Cancelled and not-completed hide the address row, and
        // not-executed hides the reason row. Other statuses keep all rows and the layout's default
        // labels.
        if (status.equals("cancelled")) {
            addressLayout.setVisibility(View.GONE);
            close_time.setText(getString(R.string.task_cancel_time_format2));
            reason_desc.setText(getString(R.string.task_cancel_reason_desc));
        } else if (status.equals("not-completed")) {
            addressLayout.setVisibility(View.GONE);
            close_time.setText(getString(R.string.close_task_time_format2));
        } else if (status.equals("not-executed")) {
            reasonLayout.setVisibility(View.GONE);
            close_time.setText(getString(R.string.pick_time_format2));
        }

        ProfilePopupWindow window = new ProfilePopupWindow(this, view,
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.4));
        // The popup is anchored at the bottom of the view with id viewid.
        window.showAtLocation((View) findViewById(R.id.viewid), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses "created" as the starting status, so the close button shows before any detail loads
     * unless the screen is a lead task.
     */
    private void refreshRightButton() {
        updateRightButtonVisibility("created");
    }

    /**
     * An empty status changes nothing. With the isLeadTask extra the button is always hidden.
     * Otherwise it shows only for created, waiting, published and started, so "aborted" from
     * onActivityResult hides it.
     */
    private void updateRightButtonVisibility(String status) {
        if (!StringUtils.isEmpty(status)) {
            Intent intent = getIntent();
            if (intent.getBooleanExtra("isLeadTask", false)) {
                tvRightText.setVisibility(View.GONE);
            } else {
                if (status.equals("created")
                        || status.equals("waiting")
                        || status.equals("published") || status
                                .equals("started")) {
                    tvRightText.setVisibility(View.VISIBLE);
                } else {
                    tvRightText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the record list when the activity is destroyed, and the null check lets this run
        // safely if the list was never made.
        if (subTasks != null) {
            subTasks.clear();
            subTasks = null;
        }
    }

    /**
     * Bottom popup built by showCloseWindow. The context must be an Activity, because setupWindow
     * casts it to reach the window.
     */
    public class ProfilePopupWindow extends PopupWindow {
        Context activity;

        View contentView;

        public ProfilePopupWindow(Context context, View view, int width,
                                  int height) {
            super(view, width, height);
            this.activity = context;
            setupWindow(view);
        }

        public void setupWindow(View view) {
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(false);
            // Focusable, so the popup takes touch and key input while it is open.
            setFocusable(true);
            setAnimationStyle(R.style.share_popup_style);
            // The dismiss listener receives this popup. The dimming below is applied as soon as
            // the popup is built.
            setOnDismissListener(new TaskRecordPopupDismissListener(this));
            // dim the activity while the popup is shown
            WindowManager.LayoutParams lp = ((Activity) activity).getWindow()
                    .getAttributes();
            // An alpha of 0.5 makes the whole activity window half transparent.
            lp.alpha = 0.5f;
            ((Activity) activity).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean isRefresh) {
        super.onRefreshHttpRequest(isRefresh);
        if (isRefresh) {
            refreshOnStart = true;
            loadTaskDetail(taskId, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any started screen is ignored.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_CODE_CLOSE) {
            // After termination the caller is told to refresh, the task is fetched again with
            // startProgress, and the close button is hidden through the "aborted" status.
            refreshFlag = true;
            loadTaskDetail(taskId, false);
            updateRightButtonVisibility("aborted");
        }
    }

    @Override
    public void onProfileItemClick(int clickId) {
        StringUtils.log(TAG, "onItem click cell tag = " + clickId);
        if (clickId == 1) {
            TaskMapHelper helper = new TaskMapHelper(this,
                    taskResult.getCategory(), taskResult.getSubCategory(), "",
                    false);
            helper.buildMarkerJson(taskResult);
            helper.openMap(2105, 0,
                    taskResult.getId());

        } else if (clickId == 2) {
            showLeaderDialog();
        } else if (clickId == 3) {
            if (taskResult != null) {
                List<UserScope> userScopes = taskResult.getUserScopeList();
                if (userScopes != null && !userScopes.isEmpty()) {
                    // Receivers open only when the scope list is non-empty. The list is passed on
                    // as an ArrayList.
                    ReceivePersonList.launch(this, (ArrayList<UserScope>) userScopes);
                }
            }
        } else if (clickId == 4) {
            if (taskResult != null) {
                StringUtils.showAttachments(this, taskResult.getFileUploads());
            }
        }
    }
}
