/*
 * Shows one claimable task and lets the user claim it. onCreate starts the location service,
 * registers for location and reverse-geocode callbacks, and seeds position and address from
 * UserSession; onStart then requests the task detail, whose response (tag 125) is parsed in
 * afterCrazyWork and drawn by showTaskDetail. Location callbacks keep latitude, longitude and
 * address current, and the claim button sends a form request (tag 127) that, on success, opens
 * ExecTaskActivity for the returned sub-task and finishes this screen. The category and
 * sub-category pair decides how the execution address is chosen and whether one must be picked
 * before claiming.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.LeaderList;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.RobTaskDetailWrapper;
import com.veldafen.bean.TaskListResult;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认领任务详情界面
 */
public class PickTaskDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener, BasicTaskProFiler.ItemClickListener {
    private static final String TAG = "PickTaskDetailActivity";
    /**
     * Serves two roles: the index of the end point in a two-point patrol task, where index 0 is
     * the start, and the message code that notifyAddressChanged posts to the handler.
     */
    private static final int DEFAULT_VALUE = 1;
    /**
     * 自定义任务详情布局
     */
    LinearLayout profileLayout;
    /**
     * Custom view that renders the task's general fields; taps on its rows come back through
     * onItemClick3 with a row position.
     */
    BasicTaskProFiler taskProfiler;
    /**
     * 距离
     */
    TextView distanceText;
    /**
     * 查看地点按钮
     */
    TextView viewMapButton;
    /**
     * 执行地点布局
     */
    LinearLayout finalAddressLayout;
    /**
     * 执行地点
     */
    TextView finalAddressText;
    /**
     * 是否显示更多箭头
     */
    ImageView moreFinalAddressIcon;
    /**
     * 当前地点
     */
    TextView currentAddressText;
    /**
     * 起点布局
     */
    LinearLayout startAddressLayout;
    /**
     * 起点地址
     */
    TextView startAddressText;
    /**
     * 认领任务按钮
     */
    Button pickButton;

    Button goExecButton;
    /**
     * 显示负责人
     */
    TextView currentPickPersonsText;
    /**
     * 取到的任务
     */
    TaskListResult taskResult;
    /**
     * 当前纬度
     */
    double latitude;
    /**
     * 当前经度
     */
    double longitude;
    List< LeaderList > leaderList;
    /**
     * Points of the current task in server order, filled by showTaskDetail; the address picker
     * builds its entries from this list index by index, so a dialog position equals a list index.
     */
    List< LocationList > locationList;
    /**
     * 当前选中的地点
     */
    LocationList selectedLocation;
    /**
     * 执行地点
     */
    LocationList finalLocation;
    /**
     * Starts empty, and pick_button refuses to claim while it is empty, so claiming waits until
     * the session or a location callback supplies an address.
     */
    String address = "";
    private GeoCoder geoCoder;
    /**
     * Comes from the int extra "id", or from the string extra "tid" when opened with fromTask;
     * stays 0 if neither is given.
     */
    private int taskId = 0;
    /**
     * True from the moment a detail request is sent until its response is handled, so onStart does
     * not queue a second detail request meanwhile.
     */
    boolean loading = false;
    /**
     * Set only after a successful claim, just before finish; onDestroy reads it to decide whether
     * to clear the shared location listener.
     */
    private boolean picked;
    /**
     * Address updates are posted here as message DEFAULT_VALUE; onDestroy removes any still
     * pending.
     */
    private Handler handler = new PickTaskDetailHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The location listener is registered before the service is asked to start, so updates
        // produced after the start reach this activity; initView must run before initLocation,
        // which writes into currentAddressText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_task_screen);
        taskId = getIntent().getIntExtra("id", 0);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LocationDispatcher.getInstance(this).setListener(this);
        startLocationService();
        initView();
        initLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again on every return to the foreground, so the detail
        // is reloaded each time unless a request is already outstanding.
        if(!loading) {
            fetchTaskDetail();
        }
    }

    private void fetchTaskDetail() {
        // With fromTask set, the string "tid" replaces the int "id"; if "tid" is empty, no request
        // is sent and the screen stays blank.
        boolean fromTask = getIntent().getBooleanExtra("fromTask", false);
        if(fromTask) {
            String temp = getIntent().getStringExtra("tid");
            if(!StringUtils.isEmpty(temp)) {
                // Integer.parseInt throws NumberFormatException if "tid" is not a plain integer.
                taskId = Integer.parseInt(temp);
                requestTaskDetail(taskId, true);
            }
        } else {
            requestTaskDetail(taskId, true);
        }
    }

    /**
     * 初始化位置
     */
    private void initLocation() {
        // These session values may be 0, which the rest of the class treats as "position unknown"
        // and uses to block showing and claiming.
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        address = UserSession.getInstance(this).getAddress();
        currentAddressText.setText(address);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.task_detail));
        distanceText = (TextView) findViewById(R.id.distance);
        viewMapButton  = (TextView) findViewById(R.id.view_map);
        // The clickable views all route to this activity's onClick, which dispatches on view id.
        viewMapButton.setOnClickListener(this);
        finalAddressLayout = (LinearLayout) findViewById(R.id.final_address_layout);
        finalAddressLayout.setOnClickListener(this);
        finalAddressText = (TextView) findViewById(R.id.final_address);
        moreFinalAddressIcon = (ImageView) findViewById(R.id.more_final_address);
        currentAddressText = (TextView) findViewById(R.id.current_address);
        startAddressLayout = (LinearLayout) findViewById(R.id.start_address_layout);
        // Looked up inside startAddressLayout, so the id only has to be unique within that layout.
        startAddressText = (TextView) startAddressLayout.findViewById(R.id.start_address);
        pickButton = (Button) findViewById(R.id.pick_button);
        pickButton.setOnClickListener(this);
        currentPickPersonsText = (TextView) findViewById(R.id.current_pick_persons);
        goExecButton = (Button) findViewById(R.id.go_exec);
        goExecButton.setOnClickListener(this);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
    }

    /**
     * 请求任务详情
     * @param showLoading 是否显示加载对话框
     */
    private void requestTaskDetail(final int id, final boolean showLoading) {
        // Cleared again in the tag-125 branch of afterCrazyWork, whether or not the request
        // succeeded.
        loading = true;
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("id", String.valueOf(id)));
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        String getSingleTaskUrl = requestManager.appendListParams(ApiClient.taskUrl, paramList);
        // The value 125 given to setRetryDelay is the retryTag that afterCrazyWork checks to
        // recognise this response; showLoading picks between a loading dialog and no indicator.
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(getSingleTaskUrl).setBody(getString(R.string.acquire_ongoing)).setAsync(true).setRetryDelay(125).setListener(requestManager).setPriority(BaseRequest.Priority.HIGH).setConfig(showLoading ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE).build();
        RequestManager.getInstance(this).startRequests(request);
    }

    private void showTaskDetail(TaskListResult task) {
        if(task != null) {
            if(task != null) {
                // The first point is used for the distance text before the category logic below
                // may choose a different selectedLocation.
                locationList = task.getLocationList2();
                if(locationList != null && !locationList.isEmpty()) {
                    selectedLocation = locationList.get(0);
                    // Distance runs from the task's first point to the current position; for
                    // example, if formatDistance returns an empty string, the text shows "0" in
                    // the distance format.
                    String distanceStr =
                            StringUtils.formatDistance(StringUtils.calculateDistance(new LatLng(selectedLocation.getLat(),
                                    selectedLocation.getLon()), new LatLng(latitude, longitude)));
                    distanceText.setText(String.format(
                            getString(R.string.distance_format),
                            StringUtils.isEmpty(distanceStr) ? "0" : distanceStr));
                }
                // Button and label states are reset on every render, since the detail may be
                // reloaded on each onStart.
                pickButton.setEnabled(true);
                pickButton.setText(getString(R.string.hasnot_picked));
                currentPickPersonsText.setVisibility(View.VISIBLE);
                goExecButton.setVisibility(View.GONE);
                currentPickPersonsText.setVisibility(View.GONE);
                if((task.getCategory().equals("info-collection")) && !task.getSubCategory().equals("car-info-collection")
                        && task.getSubCategory().equals("house-info-collection")) {

                }
                if(task.getCategory().equals("general-public") && task.getSubCategory().equals("clue-report")) { //线索上报
                }
                locationList = task.getLocationList2();
                if(locationList != null && !locationList.isEmpty()) {
                    //巡逻任务
                    if(task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")) {
                        // Applies only when the patrol has exactly DEFAULT_VALUE + 1 = 2 points;
                        // any other count leaves the address layouts in their previous state.
                        if(locationList.size() == DEFAULT_VALUE + 1) {
                            //起点地址始终在前，所以此布局不允许点击
                            finalAddressLayout.setClickable(false);
                            moreFinalAddressIcon.setVisibility(View.GONE);
                            //显示起点布局, 并设置起点地址
                            startAddressLayout.setVisibility(View.VISIBLE);
                            startAddressText.setText(locationList.get(0).getAddress());
                            //这布局只显示结束地址，PS：当前逻辑如果是巡逻任务，只显示两个点，第一个是起点，第二个是终点
                            selectedLocation = locationList.get(DEFAULT_VALUE);
                            finalAddressText.setText(selectedLocation.getAddress());
                        }
                    } else if(task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {//反扒宣传
                        moreFinalAddressIcon.setVisibility(View.GONE);
                        finalAddressLayout.setClickable(false);
                        startAddressLayout.setVisibility(View.GONE);
                        selectedLocation = locationList.get(0);
                        if(selectedLocation != null) {
                            finalAddressText.setText(selectedLocation.getAddress());
                            finalAddressText.setTextColor(getResources().getColor(R.color.pick_task_text_color));
                        }
                    } else {
                        //当前地址列表
                        //显示更多箭头,执行地址可以点击
                        if(locationList.size() > 1) {
                            moreFinalAddressIcon.setVisibility(View.VISIBLE);
                            finalAddressLayout.setClickable(true);
                        } else {
                            //隐藏更多箭头
                            moreFinalAddressIcon.setVisibility(View.GONE);
                            //执行地址不允许点击
                            finalAddressLayout.setClickable(false);
                        }
                        //隐藏起点布局
                        startAddressLayout.setVisibility(View.GONE);
                        //默认选中第一个点
                        selectedLocation = locationList.get(0);
                        if(selectedLocation != null) {
                            //只有一个点时直接作为执行地点显示
                            if(locationList.size() > 1) {
                                // With several points, finalLocation stays null here and the text
                                // is drawn in red; checkAndPickTask refuses to claim until
                                // finalLocation is set.
                                finalAddressText.setTextColor(getResources().getColor(R.color.red));
                            } else if(locationList.size() == 1) {
                                // A single point is the only choice, so it becomes the execution
                                // address at once, and claiming needs no picker.
                                finalLocation = selectedLocation;
                                finalAddressText.setText(finalLocation.getAddress());
                                finalAddressText.setTextColor(getResources().getColor(R.color.pick_task_text_color));
                            }
                        }
                    }
                }
            }
            // The profile view is bound last, after the address state is set, and receives this
            // activity as its row-click listener.
            profileLayout.setVisibility(View.VISIBLE);
            taskProfiler.setProfileItemListener(this);
            taskProfiler.bindTask(task);
        }
    }

    @Override
    public void afterCrazyWork(final String body, final int statusCode, final String url, final int retryTag, final boolean isSuccess) {
        super.afterCrazyWork(body, statusCode, url, retryTag, isSuccess);
        // Tag 125 is the detail request from requestTaskDetail; tag 127 below is the claim request
        // from requestPickTask.
        if(retryTag == 125) {
            loading = false;
            if(isSuccess) {
                TaskListResult task;
                if(!StringUtils.isEmpty(body)) {
                    Gson mapper = new Gson();
                    RobTaskDetailWrapper result = mapper.fromJson(body, RobTaskDetailWrapper.class);
                    if(result != null && result.getData() != null) {
                        task = result.getData().getTask();
                        // The task is kept and drawn only when a nonzero position is known;
                        // otherwise taskResult stays null, so the click handlers that test it do
                        // nothing until a later reload.
                        if(task != null && latitude != 0 && longitude != 0) {
                            taskResult = task;
                            showTaskDetail(task);
                        }
                    }
                }
            } else {
                // The server's error text is shown when present, otherwise a generic failure
                // string.
                String content = ApiClient.getInstance(this).getErrorMessage(body);
                showToast(StringUtils.isEmpty(content) ? getString(R.string.acquire_fail) : content);
            }
        } else if(retryTag == 127) {
            if(isSuccess) {
                if(!StringUtils.isEmpty(body)) {
                    try {
                        JSONObject object = new JSONObject(body);
                        boolean isOk = object.getBoolean("success");
                        if(isOk) {
                            // This id comes from data.subTask.id in the response, a local value
                            // distinct from the field taskId, and it is the one passed to
                            // ExecTaskActivity.
                            int taskId = object.getJSONObject("data").getJSONObject("subTask").getInt("id");
                            // Set before finish so that onDestroy leaves the location listener in
                            // place for the next screen.
                            picked = true;
                            ExecTaskActivity.launch(this, taskId, true);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ErrorResult errorResult =  ApiClient.getInstance(this).parseErrorResult(body);
                if(errorResult != null) {
                    // Server code "3002" gets its own localized message; every other parsed error
                    // shows the server's msg, and an unparsable body shows the generic claim
                    // failure.
                    if(errorResult.getCode().equals("3002")) {
                        showToast(getString(R.string.task_status_nopick));
                    } else {
                        showToast(errorResult.getMsg());
                    }
                } else {
                    showToast(getString(R.string.rob_task_fail));
                }
            }
        }
    }

    private void notifyAddressChanged() {
        // Sent with no payload; the new value is already in the address field when the message is
        // handled.
        handler.sendEmptyMessage(DEFAULT_VALUE);
    }

    /**
     * 展示起点结束地点选择对话框
     */
    private void showAddressPicker(final boolean start) {
        if(locationList != null && !locationList.isEmpty()) {
            // The array matches the list length; a null location leaves a null entry at its index,
            // so positions still line up with locationList.
            String[] locations = new String[locationList.size()];
            for(int i = 0; i < locationList.size(); ++ i) {
                LocationList location = locationList.get(i);
                if(location != null) {
                    locations[i] = location.getAddress();
                }
            }
            LinearLayout containerLayout = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
            ListDialog dialog = new ListDialog(this, locations, containerLayout);
            dialog.setCancelable(false).show();
            // The start flag is handed to the select listener along with the dialog, so the
            // listener knows which address the choice is for.
            dialog.setItemSelectListener(new PickTaskAddressSelectListener(this, dialog, start));
        }
    }

    /**
     * 显示负责人信息对话框
     */
    private void showLeaderPicker() {
        if(taskResult != null) {
            // No container view is passed for the leader dialog, unlike the address picker.
            ListDialog dialog = new ListDialog(this, new LeaderListAdapter(this, taskResult.getLeaderList()), null);
            dialog.setCancelable(false).show();
            dialog.setDismissListener(new PickTaskDismissItemListener(this, dialog));
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.view_map: //查看地图
                if(taskResult != null) {
                    // A chosen finalLocation gets a single marker; patrol and anti-pickpocket
                    // tasks, which never set finalLocation, get markers for the whole task; any
                    // other task asks the user to pick an address first.
                    if(finalLocation != null) {
                        TaskMapHelper taskMapHelper = new TaskMapHelper(this, taskResult.getCategory(), taskResult.getSubCategory(),
                                "", false);
                        taskMapHelper.buildSingleMarkerJson(finalLocation);
                        taskMapHelper.openMap(2105);
                    } else if((taskResult.getCategory().equals("general-public") && taskResult.getSubCategory().equals("peace-patrol"))
                            || (taskResult.getCategory().equals("duty-anti-pickpocket") && taskResult.getSubCategory().equals("keep-watch-propaganda"))) {
                        TaskMapHelper taskMapHelper = new TaskMapHelper(this, taskResult.getCategory(), taskResult.getSubCategory(),
                                "", false);
                        taskMapHelper.buildMarkerJson(taskResult);
                        taskMapHelper.openMap(2105);
                    } else {
                        showToast(R.string.please_select_address_first);
                    }
                }
                break;
            case R.id.final_address_layout:
                if(taskResult != null) {
                    // The address picker opens only for tasks that are neither peace-patrol nor
                    // keep-watch-propaganda; for those two, taps are ignored even if the row is
                    // clickable.
                    if((!taskResult.getCategory().equals("general-public") || !taskResult.getSubCategory().equals("peace-patrol"))
                            && (!taskResult.getCategory().equals("duty-anti-pickpocket") || !taskResult.getSubCategory().equals("keep-watch-propaganda"))) {
                        showAddressPicker(false);
                    }
                }
                break;
            case R.id.pick_button: //认领任务
                // Claiming needs a non-empty address and a nonzero latitude and longitude from
                // this activity's fields.
                if(!StringUtils.isEmpty(address) && longitude != 0 && latitude != 0) {
                    checkAndPickTask(taskId);
                } else {
                    showToast(R.string.address_location_empty_pick);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否能认领任务处理
     * @param id 任务Id
     */
    private void checkAndPickTask(int id) {
        if(taskResult != null) {
            // Patrol and propaganda tasks are claimed directly; any other task needs finalLocation
            // first, which is set directly only in the single-point case of showTaskDetail.
            if(taskResult.getCategory().equals("general-public") && taskResult.getSubCategory().equals("peace-patrol")) {
                requestPickTask(id);
            } else if(taskResult.getCategory().equals("duty-anti-pickpocket") && taskResult.getSubCategory().equals("keep-watch-propaganda")) { //发放宣传
                requestPickTask(id);
            } else {
                if(finalLocation == null) {
                    showToast(R.string.please_select_final_address_before);
                } else {
                    requestPickTask(id);
                }
            }
        }
    }

    /**
     * 取出任务
     */
    private void requestPickTask(int id) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("id", String.valueOf(id)));
        UserSession session = UserSession.getInstance(this);
        // Coordinates and address sent to the server come from UserSession, not from this
        // activity's latitude, longitude and address fields.
        NameValuePair longtitudePair = new BasicNameValuePair("lon", String.valueOf(session.getLongitude()));
        NameValuePair latitudePair = new BasicNameValuePair("lat", String.valueOf(session.getLatitude()));
        // String.valueOf on a null address sends the text "null".
        NameValuePair addressPair = new BasicNameValuePair("address", String.valueOf(session.getAddress()));
        paramList.add(longtitudePair);
        paramList.add(latitudePair);
        paramList.add(addressPair);
        // locationId is added only for a selected point with a positive id; for a two-point patrol
        // this is the end point at index 1.
        if(selectedLocation != null && selectedLocation.getId() > 0) {
            paramList.add(new BasicNameValuePair("locationId", String.valueOf(selectedLocation.getId())));
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        String getSingleTaskUrl = requestManager.appendListParams(ApiClient.grabTaskUrl, paramList);
        // Sent as a form request with tag 127 and a loading dialog; unlike the detail request, no
        // async flag or priority is set here.
        BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this).setUrl(getSingleTaskUrl).setBody(getString(R.string.task_pick_ongoing)).setRetryDelay(127).setListener(requestManager).setMethod(BaseRequest.HttpMethod.FORM.ordinal()).setConfig(BaseRequest.LoadingMode.DIALOG).build();
        RequestManager.getInstance(this).startRequests(request);
    }

    /**
     * 启动定位客户端
     */
    private void startLocationService() {
        Intent backgroundService = new Intent(this, GuardService.class);
        // The action string tells GuardService what to do with this intent.
        backgroundService.setAction("start_location_action");
        startService(backgroundService);
    }

    /**
     * 停止定位客户端
     */
    private void stopLocationService() {
        Intent backgroundService = new Intent(this, GuardService.class);
        backgroundService.setAction("end_location_action");
        startService(backgroundService);
    }

    @Override
    public void onLocationDataChange(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String address;
        // Both branches take the SDK's address string, whatever the location type.
        if(location.getLocType() == 161) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }
        // An empty address triggers a reverse geocode of the new coordinates; the result arrives
        // later in onGetReverseGeoCodeResult.
        if(StringUtils.isEmpty(address)) {
            //发起反地理编码请求(经纬度->地址信息)
            LatLng pt = new LatLng(latitude, longitude);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            geoCoder.reverseGeoCode(option.location(pt));
        }
        // The field is replaced only by a non-empty address, so a fix without one keeps the last
        // known address until the geocoder answers.
        if(!StringUtils.isEmpty(address)) {
            this.address = address;
            notifyAddressChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Coordinates are updated before the address so that a reverse geocode always uses the
        // newest fix.
        loading = false;
        // After a pick, ExecTaskActivity has already made itself the location listener.
        if (!picked) {
            // Clearing the listener stops location updates from reaching this destroyed activity.
            LocationDispatcher.getInstance(this).setListener(null);
        }
        // Releases the geocoder created in onCreate; no geocode result is expected after this.
        geoCoder.destroy();
        // Removing every pending message keeps queued address updates from being handled after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult( ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code is logged and ignored, leaving the previous address.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址获取失败
            StringUtils.logError(TAG, "error str = " + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
            return; 
        }
        StringUtils.logError(TAG, "onGetReverseGeoCodeResult callback address = " + reverseGeoCodeResult.getAddress());
        // The address from the geocoder replaces the field only if it is non-empty, and it is
        // announced the same way as an address from a location update.
        if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
            this.address = reverseGeoCodeResult.getAddress();
            notifyAddressChanged();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean refresh) {
        super.onRefreshHttpRequest(refresh);
        // Only a true refresh reloads the detail; the same fetchTaskDetail logic picks the id
        // again from the intent.
        if(refresh) {
            StringUtils.logInfo(TAG, "再次请求领取任务详情");
            fetchTaskDetail();
        }
    }

    @Override
    public void onItemClick3(int position) {
        StringUtils.logInfo(TAG, "onItem click cell tag = " + position);
        if(taskResult != null) {
            // Row positions from the profile view: 1 opens the task's markers on the map, 2 lists
            // leaders, 4 opens the attachment list; any other position does nothing.
            if(position == 1) { //地址
                TaskMapHelper taskMapHelper = new TaskMapHelper(PickTaskDetailActivity.this, taskResult.getCategory(), taskResult.getSubCategory(),
                        "", false);
                taskMapHelper.buildMarkerJson(taskResult);
                taskMapHelper.openMap(2105);
            } else if(position == 2) { //负责人列表
                showLeaderPicker();
            } else if(position == 4) { //附件列表
               if(taskResult != null) {
                   StringUtils.openFileList(this, taskResult.getFileUploads());
               }
            }
        }
    }
}
