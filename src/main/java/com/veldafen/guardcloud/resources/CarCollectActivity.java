/*
 * Drives a form for recording a vehicle. The user photographs the car, and the photo is
 * watermarked with the current position and may be sent for plate recognition. The user also fills
 * in plate, color, category, address and notes, and attaches capture photos and driver records
 * through two CollectInnerView lists. Location callbacks, with reverse geocoding when no address
 * comes back, keep latitude, longitude, gpsText and currentAddress current for the watermark and
 * the report. Submitting or caching runs validateInput, may ask ApiClient.queryModule for a tip
 * through startLoad, loadData and refreshView, then turns the form into a CollectReportBean via
 * buildCollectReport that is either stored in ContentDbManager or uploaded on a RequestThread,
 * with results returning through handleUploadResponse and onErrorResponse.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.gson.GsonBuilder;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.CarDriverBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.Locations;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadCollectBean;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.AppConstants;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequestFactory;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.StringUtils.CardType;
import com.veldafen.util.StringUtils.FileType;
import com.veldafen.util.ViewUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for reverse geocoding, location changes, plate recognition, request
 * errors, task profile clicks and the item actions of both CollectInnerView lists, so every
 * callback below shares the form state held in these fields.
 */
public class CarCollectActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        LocationDispatcher.LocationChangeListener, RecognitionController.ServiceResultListener,
        Response.ErrorListener, BasicTaskProFiler.ProfileItemListener,
        CollectInnerView.OnItemActionListener<Object> {

    LinearLayout pickCarLayout;

    LinearLayout takeLayout;

    ImageView carPhoto;

    EditText carNumberEdit;

    LinearLayout recogBackground;

    LinearLayout carColorLayout;

    TextView carColorText;

    /**
     * Opens ShowMapActivity with gpsText when clicked.
     */
    TextView viewMapText;

    EditText addressEdit;

    EditText descriptionEdit;

    Button enterBtn;

    Button cacheBtn;

    /**
     * Clicking clears the address box and asks GuardService for a fresh location, so the address
     * is refilled once a new fix or reverse geocode result arrives.
     */
    ImageView requestIcon;

    TextView carCategoryText;

    /**
     * Shown only outside task mode, where it carries the collect tip text; onStart switches it on
     * in that case.
     */
    LinearLayout taskIncludeLayout;

    // 车主（跟车人）列表
    CollectInnerView<Object> driverView;

    // 抓拍记录列表
    CollectInnerView<Object> capturePhotoView;

    /**
     * Hidden outside task mode; in task mode it becomes visible only when showTaskProfile receives
     * non-null task info.
     */
    LinearLayout profileLayout;

    BasicTaskProFiler taskProfiler;

    /**
     * Gates submitUpload so a second upload is not started while one is pending; both response
     * callbacks call reset on it for every response, progress updates included, so a later submit
     * can go through.
     */
    RequestGuard uploadState;//请求状态对象

    /**
     * Created in onCreate and destroyed and nulled in onDestroy; onLocationDataChange uses it when
     * a fix has no address text.
     */
    private GeoCoder geoCoder;

    /**
     * Created lazily by ensureLocationHelper; onDestroy only unbinds it if it was ever created.
     */
    private RecognitionController locationHelper;

    /**
     * Built on the first category click and reused afterwards; its cfgValue strings are what
     * CarCollectActivity keeps in carType.
     */
    private List<ConstantBean> carCategories;

    /**
     * Defaults to "1", the same value the sedan entry of the category list carries, so a report
     * built before any category is picked is sent as that category.
     */
    String carType = "1";
    /**接口返回的结果集合*/
    private Map<String, Object> loadResult;

    /**
     * Path of the latest capture photo from the camera or the gallery; onActivityResult watermarks
     * this file before it is added to the capture list.
     */
    String illegalPhotoPath;

    /**汽车选取，识别的defaultPhotofile*/
    private String photoFileName = "carPhoto_" + System.currentTimeMillis() + ".jpg";

    /**
     * Set by takePhoto before the camera starts and copied into photoFileName only when the camera
     * returns RESULT_OK, so a cancelled capture leaves the previous car photo in place.
     */
    private String tempPhotoName = null;

    /**
     * Upload progress dialog; updateProgress writes to it and dismissLoading closes it and sets it
     * back to null.
     */
    ConfirmDialogBuilder progressDialog = null;

    /**
     * Starts empty, and validateInput refuses the form while it is empty; resetForm does not clear
     * it, so the last chosen color carries over to the next record.
     */
    String carColor = "";

    /**
     * Seeded from UserSession in loadLocation and replaced on every location change;
     * buildCollectReport converts this pair before it goes into the report.
     */
    double latitude;
    double longitude;
    /**
     * Stays null until a location callback or a reverse geocode result supplies text; it is passed
     * to the watermark step as the address line.
     */
    String currentAddress;
    /**
     * Always longitude first, then latitude, for example longitude 116.4 and latitude 39.9 give
     * "116.4,39.9".
     */
    String gpsText;

    private static final int MODE_NEW = 1;
    private static final int MODE_EDIT = 2;

    /**
     * Private request codes used with onActivityResult; they do not overlap the public codes 101
     * to 104 declared below.
     */
    private static final int REQUEST_TAKE_PHOTO = 105;

    private static final int REQUEST_GPS_SETTING = 106;

    private static final int REQUEST_CAR_RECOG = 107;

    private static final int MAX_FILE_BYTES = 1048576;
    private static final int RETRY_LIMIT = 50;
    private static final int MAX_CONTENT_LENGTH = 100;

    /**
     * onDestroy removes all its pending callbacks and messages so none are handled after the
     * activity is gone.
     */
    private Handler uiHandler = new CarCollectHandler(this);

    /**
     * Read from the intent in every onStart; it decides the sourceType and sub-task fields in the
     * report and whether a finished upload resets the form or closes the screen.
     */
    boolean isFromTask = false;

    /**
     * Filled from the response to request 138 and used by the profile, leader list and file upload
     * actions, which all do nothing while it is null.
     */
    TaskListResult taskInfo;

    /**
     * Set by the response to request 130 and cleared in onDestroy; while true, onStart skips
     * reading the task extras and fetching task info again.
     */
    boolean taskStarted = false;

    /**
     * Sub-task id from the "tid" extra, 0 when absent; the unlimited-time flag in the report is
     * set only when it is above 0.
     */
    int taskId;

    public static final int REQUEST_ADD_DRIVER = 101;
    public static final int REQUEST_EDIT_DRIVER = 102;
    public static final int REQUEST_ILLEGAL_CAMERA = 103;
    /**
     * Same value as the literal request code in pickImageFromGallery, so gallery results land in
     * this branch of onActivityResult.
     */
    public static final int REQUEST_ILLEGAL_PICK = 104;

    // 暂存图标作为一个tag
    public static final String TEMP_ADD_PATH = "temp_add_path";

    ConfirmDialog confirmDialog = null;

    private static final String TAG = "CarCollectActivity";

    /**
     * Generic response entry point; it casts the result to a map and hands it to
     * handleUploadResponse, keeping requestId as the request type.
     */
    @Override
    public void onResponse(Object result, int requestId, int mode, String url, int errorNo) {
        handleUploadResponse((Map<String, Object>) result, requestId, mode, url, errorNo);
    }

    /**
     * The geocoder listener and the location listener are registered before the location service
     * is started, so the first fix has somewhere to go; loadLocation then fills the position from
     * the session until a fresh fix arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_collect_layout);

        initView();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        LocationDispatcher.getInstance(this).setListener(this);
        startLocationService();

        loadLocation();

        uploadState = new RequestGuard(this);
    }

    /**
     * When the base class reports stop as true, the user is told that a car collect is already in
     * progress.
     */
    @Override
    public void onResponse(boolean stop, String message) {
        super.onResponse(stop, message);
        if (stop) {
            showToast(R.string.car_collect_ongoing);
        }
    }

    /**
     * Runs on every return to the screen. In task mode the right menu and cache button are hidden
     * and task info is fetched unless the task has already been started; outside task mode the
     * profile is hidden and the tip bar shown. GPS is checked each time, and a disabled GPS opens
     * the settings dialog under REQUEST_GPS_SETTING.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isFromTask = this.getIntent().getBooleanExtra("fromTask", false);

        if (isFromTask) {
            rightMenuLayout.setVisibility(View.GONE);
            if (taskStarted) {
                return;
            }
            taskId = this.getIntent().getIntExtra("tid", 0);
            this.getIntent().getBooleanExtra("isMainTask", false);
            cacheBtn.setVisibility(View.GONE);
            fetchTaskInfo(taskId);
        } else {
            profileLayout.setVisibility(View.GONE);
            taskIncludeLayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isGpsEnabled(this)) {
            StringUtils.showGpsSettingDialog(this, getString(R.string.car_collect_need_gps),
                    REQUEST_GPS_SETTING, true);
        }
    }

    /**
     * Called with the server tip and the action type, 221 for caching or 222 for uploading. The
     * tip time is stored first on every call, offset by the session time offset, before the "no
     * more tip" setting is checked.
     */
    private void checkTipThenSubmit(String tip, final int type) {
        final UserSession userSession = UserSession.getInstance(this);
        userSession.setTipTime(System.currentTimeMillis() + userSession.getTimeOffset());
        // 已选择不再提示时直接执行
        if (userSession.isTipDisabled()) {
            if (type == 221) {
                saveToCache();
            } else if (type == 222) {
                submitUpload();
            }
            return;
        }

        // The dialog cannot be dismissed by touching outside or by back, so the choice is left to
        // the two callbacks, which receive the dialog, the session and the action type.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(tip);
        confirmDialog.setPositiveText(getString(R.string.confirm));
        confirmDialog.setStyle(1);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setCheckboxVisible(true);
        confirmDialog.setCheckboxText(getString(R.string.no_more_tip));
        confirmDialog.setConfirmListener(new CarCollectSaveCallback(this, confirmDialog, userSession, type));
        confirmDialog.setPositiveListener(new CarCollectErrorCallback(this, confirmDialog, type));
        confirmDialog.show();
    }

    /**
     * Asks for the task main info of this sub-task with request id 138 and a dialog-style loading
     * mode; the answer is handled in afterCrazyWork under responseCode 138. The title shows a
     * fetching text until then.
     */
    private void fetchTaskInfo(int taskId) {
        tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
        List<NameValuePair> mainParams = new ArrayList<>();
        mainParams.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        // The sub-task id travels as a query parameter that appendListParams adds to
        // taskMainInfoUrl.
        String url = manager.appendListParams(ApiClient.taskMainInfoUrl, mainParams);
        StringJsonRequestFactory.Builder builder = (StringJsonRequestFactory.Builder) new StringJsonRequestFactory.Builder(this)
                .setUrl(url).setRequestId(138).setResponseListener(manager)
                .setLoadingMode(BaseRequest.LoadingMode.DIALOG);
        builder.setUseCache(true);
        builder.setKeepAlive(true);
        BaseRequest request = builder.build();
        RequestManager.getInstance(this).startRequests(request);
    }


    /**
     * Launch helper for task mode; the three extras are the ones onStart reads back.
     */
    public static void startWithTask(Context packageContext, int taskId, boolean fromTask, boolean isMainTask) {
        Intent intent = new Intent(packageContext, CarCollectActivity.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("tid", taskId);
        intent.putExtra("isMainTask", isMainTask);
        packageContext.startActivity(intent);
    }

    /**
     * Background step for startLoad; types 221 and 222 both store the queryModule(1, 1) result in
     * loadResult, which refreshView then reads for the same type. Other types leave loadResult
     * unchanged.
     */
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        switch (type) {
            case 221:
            case 222:
                loadResult = ApiClient.getInstance(this).queryModule(1, 1);

                break;
            default:
                break;
        }
    }

    /**
     * Handles the raw responses of the task requests. The response code is compared with request
     * ids: 138 is the task info fetch made in fetchTaskInfo and 130 marks the task as started.
     * Nothing runs once the activity is finishing.
     */
    @Override
    public void afterCrazyWork(String response, int totalElapsedTime,
                               String url, int responseCode, boolean success) {
        super.afterCrazyWork(response, totalElapsedTime, url, responseCode, success);
        if (isFinishing()) {
            return;
        }
        if (responseCode == 138) {
            tvMiddleTitle.setText(getString(R.string.car_collect));
            if (success) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a body whose "success" field is true is parsed; its "data" string
                        // is read as TaskMainInfo with Gson, and a JSON error is only printed.
                        if (jsonObject.getBoolean("success")) {
                            TaskMainInfo mainInfo = new Gson().fromJson(jsonObject.getString("data"), TaskMainInfo.class);
                            if (mainInfo != null) {
                                taskInfo = mainInfo.getTask();
                                showTaskProfile(mainInfo.getTask());
                                // StringUtils.startTask is called only when totalElapsedTime is
                                // not 1 and the sub-task exec status is exactly "not-executed".
                                if (totalElapsedTime != 1) {
                                    if (mainInfo.getSubTask().getExecStatus().equals("not-executed")) {
                                        StringUtils.startTask(this, taskId);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String errorStr = ApiClient.getInstance(this).getErrorMessage(response);
                showToast(StringUtils.isEmpty(errorStr) ? getString(R.string.acquire_task_info_fail) : errorStr);
            }
        } else if (responseCode == 130) {
            if (!success) {
                String errorStr = ApiClient.getInstance(this).getErrorMessage(response);
                showToast(StringUtils.isEmpty(errorStr) ? getString(R.string.start_task_fail) : errorStr);
            }
            taskStarted = true;

        }
    }

    /**
     * Reads loadResult for types 221 and 222. On a true "state" the "result" entry is a tip
     * string: a non-empty tip goes through checkTipThenSubmit, an empty one runs the cache or
     * upload step directly. On a false state "result" is read as an ErrorResult and its message is
     * shown.
     */
    @Override
    protected void refreshView(int loadDataType) {
        super.refreshView(loadDataType);
        switch (loadDataType) {
            case 221:
            case 222:
                boolean state = (Boolean) loadResult.get("state");
                if (state) {
                    String tips = (String) loadResult.get("result");
                    if (!StringUtils.isEmpty(tips)) {
                        checkTipThenSubmit(tips, loadDataType);
                    } else {
                        if (loadDataType == 221) {
                            saveToCache();
                        } else if (loadDataType == 222) {
                            submitUpload();
                        }
                    }
                } else {
                    ErrorResult errorResult = (ErrorResult) loadResult.get("result");
                    if (errorResult != null) {
                        showToast(errorResult.getMsg());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for null task info, so the profile stays hidden when the response carried no
     * task.
     */
    private void showTaskProfile(TaskListResult taskInfo) {
        if (taskInfo != null) {
            profileLayout.setVisibility(View.VISIBLE);
            taskProfiler.setProfileItemListener(this);
            taskProfiler.setTaskInfo(taskInfo);
        }
    }

    /**
     * Binds every view and click listener, then seeds the capture list with one placeholder item
     * whose path is TEMP_ADD_PATH; that item becomes the add tile and is recognised by its path
     * everywhere below.
     */
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.car_collect));
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);

        pickCarLayout = (LinearLayout) findViewById(R.id.pick_car);
        takeLayout = (LinearLayout) findViewById(R.id.take_layout);

        carPhoto = (ImageView) pickCarLayout.findViewById(R.id.car_photo);
        carPhoto.setOnClickListener(this);

        // Shows a demo image in the car photo slot until a real photo is taken; resetForm puts the
        // same image back.
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.car_demo_img)).centerCrop().into(carPhoto);

        carNumberEdit = (EditText) findViewById(R.id.car_number);
        recogBackground = (LinearLayout) findViewById(R.id.recog_bg);

        carColorLayout = (LinearLayout) findViewById(R.id.car_color_layout);
        carColorLayout.setOnClickListener(this);
        carColorText = (TextView) carColorLayout.findViewById(R.id.car_color);

        viewMapText = (TextView) findViewById(R.id.view_map);
        addressEdit = (EditText) findViewById(R.id.address);
        descriptionEdit = (EditText) findViewById(R.id.description);

        enterBtn = (Button) findViewById(R.id.enter_btn);

        cacheBtn = (Button) findViewById(R.id.cache_btn);
        cacheBtn.setOnClickListener(this);

        requestIcon = (ImageView) findViewById(R.id.request_icon);
        requestIcon.setOnClickListener(this);

        findViewById(R.id.car_category_layout).setOnClickListener(this);
        carCategoryText = (TextView) findViewById(R.id.car_category_text);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

        pickCarLayout.setOnClickListener(this);

        recogBackground.setOnClickListener(this);

        viewMapText.setOnClickListener(this);

        enterBtn.setOnClickListener(this);

        taskIncludeLayout = (LinearLayout) findViewById(R.id.toask_include);
        ((TextView) taskIncludeLayout.findViewById(R.id.task_exec_status)).setText(getString(R.string.car_collect_tip));
        taskIncludeLayout.findViewById(R.id.close).setVisibility(View.GONE);

        driverView = (CollectInnerView) findViewById(R.id.inner_view);
        capturePhotoView = (CollectInnerView) findViewById(R.id.capture_record);

        driverView.setListener(this);

        // The capture list hides its own add control because the TEMP_ADD_PATH placeholder item
        // plays that role.
        capturePhotoView.setAddVisible(false);
        capturePhotoView.setListener(this);

        driverView.setHeadText(getString(R.string.driver_follow_person_info));
        capturePhotoView.setHeadText(getString(R.string.collect_capture_record));

        capturePhotoView.setGridShow(true);
        FileItem fileItem = new FileItem();
        fileItem.setPath(TEMP_ADD_PATH);
        fileItem.setType(0);
        capturePhotoView.addFirstItem(fileItem);
    }

    /**
     * The placeholder item gets the add icon as background; any other item has its file decoded by
     * StringUtils.loadBitmap and set as background, with the foreground image cleared in both
     * cases.
     */
    private void setPhotoThumb(ImageView imageView, FileItem fileItem) {
        if (fileItem != null && imageView != null) {
            String filePath = fileItem.getPath();

            if (filePath.equals(TEMP_ADD_PATH)) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundDrawable(null);
                imageView.setBackgroundResource(R.drawable.temp_add);
            } else {
                imageView.setImageDrawable(null);
                BitmapDrawable drawable = new BitmapDrawable(StringUtils.loadBitmap(filePath));
                imageView.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * The three location helpers send different actions to GuardService through startService:
     * start on create, a one-off update request from the refresh icon, and end on destroy.
     */
    private void startLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("start_location_action");
        this.startService(intent);
    }

    private void requestLocationUpdate() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("request_location_action");
        this.startService(intent);
    }

    private void stopLocationService() {
        Intent intent = new Intent(this, GuardService.class);
        intent.setAction("end_location_action");
        this.startService(intent);
    }

    /**
     * Builds the same report as an upload, marks it with the CACHE state and the cache flag,
     * attaches the upload URL and stores it in ContentDbManager, then clears the form. Nothing is
     * saved if ReportManager returns no request or the request has no report bean.
     */
    final void saveToCache() {

        String carNum = carNumberEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        // The car photo path is rebuilt from photoFileName, so it points at whatever photo is
        // currently in the form.
        String carPhotoFilePath = StringUtils.getFilePath(FileType.IMAGE, photoFileName);

        BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(buildCollectReport(address, description, carPhotoFilePath, carNum), this);
        if (request != null) {
            CollectReportBean collectReport = request.getReportBean();
            if (collectReport != null) {
                collectReport.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
                collectReport.setIsCache(1);
                CollectReportBean cacheReport = attachUploadParams(collectReport);
                ContentDbManager.getInstance(this).saveCollectReport(cacheReport);
                showToast(R.string.add_cache_success);
                resetForm();
            }
        }
    }

    /**
     * Rebuilds the upload URL from the JSON in attachData. Every field of UploadCollectBean needed
     * by collCarUrl, plus the report's file paths, becomes a query parameter, and the result is
     * stored on the report. A report without attachData is returned untouched.
     */
    private CollectReportBean attachUploadParams(CollectReportBean collectReport) {
        if (collectReport != null && !StringUtils.isEmpty(collectReport.getAttachData())) {
            Gson gson = new Gson();
            String attachJson = collectReport.getAttachData();
            UploadCollectBean bean = gson.fromJson(attachJson, UploadCollectBean.class);
            List<NameValuePair> mainParams = new ArrayList<>();
            mainParams.add(new BasicNameValuePair("plateNumber", bean.getPlateNumber()));
            mainParams.add(new BasicNameValuePair("plateColor", bean.getPlateColor()));
            mainParams.add(new BasicNameValuePair("address", bean.getAddress()));
            mainParams.add(new BasicNameValuePair("gps", bean.getGps()));
            mainParams.add(new BasicNameValuePair("userId", bean.getUserId()));
            mainParams.add(new BasicNameValuePair("contents", bean.getContents()));
            // The flag is inverted for the server: an unlimited-time bean sends "0", any other
            // sends "1".
            mainParams.add(new BasicNameValuePair("needLimitTime",
                    bean.isUnlimitTime() ? "0" : "1"));
            mainParams.add(new BasicNameValuePair("sourceType", String.valueOf(bean.getSourceType())));
            mainParams.add(new BasicNameValuePair("files", collectReport.getFilepaths()));
            RequestManager manager = RequestManager.getInstance(this);
            String url = manager.appendListParams(ApiClient.collCarUrl, mainParams);
            collectReport.setUrl(url);
        }

        return collectReport;
    }

    /**
     * Fills the position from the values stored in UserSession so the watermark and report have
     * coordinates before the first fix arrives.
     */
    private void loadLocation() {
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        gpsText = longitude + "," + latitude;
    }

    /**
     * Clears plate and description and gives photoFileName a fresh timestamped name, so the old
     * photo no longer satisfies validateInput. The driver and capture lists are emptied and the
     * capture placeholder is added back. The address and chosen color stay as they were.
     */
    private void resetForm() {
        carNumberEdit.setText("");
        carColorText.setText(carColor);
        descriptionEdit.setText("");
        photoFileName = "carPhoto_" + System.currentTimeMillis() + ".jpg";
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.car_demo_img)).centerCrop().into(carPhoto);

        driverView.clearItems();
        capturePhotoView.clearItems();
        FileItem fileItem = new FileItem();
        fileItem.setPath(TEMP_ADD_PATH);
        fileItem.setType(0);
        capturePhotoView.addFirstItem(fileItem);
    }

    /**
     * Both send buttons validate first. Users whose role is not MANAGER, outside task mode, go
     * through handleSubmitClick and the tip check; managers and task mode run the upload or cache
     * step directly.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter_btn:
                if (validateInput()) {
                    if (UserSession.getInstance(this).getRole() != AppConstants.PersonnelRole.MANAGER.ordinal() && !isFromTask) {
                        handleSubmitClick(true, R.id.enter_btn);
                    } else {
                        submitUpload();
                    }
                }
                break;
            case R.id.cache_btn:
                if (validateInput()) {
                    if (UserSession.getInstance(this).getRole() != AppConstants.PersonnelRole.MANAGER.ordinal() && !isFromTask) {
                        handleSubmitClick(true, R.id.cache_btn);
                    } else {
                        saveToCache();
                    }
                }
                break;
            case R.id.request_icon:
                addressEdit.setText("");
                requestLocationUpdate();
                break;
            case R.id.car_photo:
                takePhoto(REQUEST_TAKE_PHOTO);
                break;
            // Category values are not in display order: sedan "1", truck "2", the first motorcycle
            // entry "4" and the second "3", so picking the third entry stores "4".
            case R.id.car_category_layout:
                if (carCategories == null) {
                    carCategories = new ArrayList<>();
                    ConstantBean bean1 = new ConstantBean();
                    bean1.setCfgText(getString(R.string.car_category_sedan));
                    bean1.setCfgValue("1");
                    ConstantBean bean2 = new ConstantBean();
                    bean2.setCfgText(getString(R.string.car_category_truck));
                    bean2.setCfgValue("2");
                    ConstantBean bean3 = new ConstantBean();
                    bean3.setCfgText(getString(R.string.car_category_men_motorcycle));
                    bean3.setCfgValue("4");
                    ConstantBean bean4 = new ConstantBean();
                    bean4.setCfgText(getString(R.string.car_category_women_motorcycle));
                    bean4.setCfgValue("3");

                    carCategories.add(bean1);
                    carCategories.add(bean2);
                    carCategories.add(bean3);
                    carCategories.add(bean4);
                }

                showCategoryPicker(this, carCategories, R.id.car_category_layout);
                break;
            case R.id.car_color_layout:
                showCarColorDialog(this);
                break;
            case R.id.view_map:
                Intent intent = new Intent(this, ShowMapActivity.class);
                intent.putExtra("gps", gpsText);
                startActivity(intent);

                break;

            case R.id.right_menu_layout:
                showRightMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the right-hand menu built from the collect_list_type array as a dimmed, animated
     * drop-down under rightMenuLayout; item clicks go to CarCollectMenuItemListener.
     */
    private void showRightMenu() {
        String[] names = getResources().getStringArray(R.array.collect_list_type);
        PopupMenu pm = new PopupMenu(this, names);
        pm.setListBackground(R.drawable.listview_background);
        pm.setDimBackground(true);
        pm.setAnimated(true);
        pm.setOnItemClickListener(new CarCollectMenuItemListener(this));
        pm.showAsDropDown(rightMenuLayout, 0, 5);
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false:
     * network, plate present, plate format, address, color, description of at most
     * MAX_CONTENT_LENGTH characters, car photo file present, and finally no record for the same
     * photo and plate with upload state 1.
     */
    private boolean validateInput() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return false;
        }

        String carNum = carNumberEdit.getText().toString().trim();
        if (StringUtils.isEmpty(carNum)) {
            showToast(R.string.please_input_carnum);
            return false;
        }

        if (!StringUtils.isValidCarNumber(carNum)) {
            showToast(R.string.illegal_car_num);
            return false;
        }

        String address = addressEdit.getText().toString().trim();

        if (StringUtils.isEmpty(address)) {
            showToast(R.string.cant_locate_collect_address);
            return false;
        }

        if (StringUtils.isEmpty(carColor)) {
            showToast(R.string.please_select_car_color);
            return false;
        }

        String description = descriptionEdit.getText().toString().trim();

        // A 100-character description passes and 101 characters fail.
        if (!StringUtils.isEmpty(description) && description.length() > MAX_CONTENT_LENGTH) {
            showToast(R.string.content_text_limit);
            return false;
        }

        String carPhotoPath = StringUtils.getFilePath(FileType.IMAGE, photoFileName);

        if (StringUtils.isEmpty(carPhotoPath)) {
            showToast(R.string.please_provide_carphoto_file);
            return false;
        }

        File checkFile = new File(carPhotoPath);
        if (!checkFile.exists()) {
            showToast(R.string.please_provide_carphoto_file);
            return false;
        }

        // Guards against a second record for the same photo path and plate while the first is
        // still in upload state 1.
        if (ContentDbManager.getInstance(this).hasCollectRecord(carPhotoPath, carNum)) {
            if (ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(carPhotoPath, carNum) == 1) {
                StringUtils.logDebug(TAG, "记录正在上传中，无需再创建新上传记录");
                showToast(R.string.record_collect_ongoing);
                return false;
            }
        }

        return true;
    }

    /**
     * Lists the car_color array in a dialog anchored to the view with id viewid;
     * CarCollectSpinnerItemListener receives the array to act on the chosen entry.
     */
    private void showCarColorDialog(Context context) {
        String[] carColors = getResources().getStringArray(R.array.car_color);
        LinearLayout anchor = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, carColors, anchor);
        listDialog.setCancelable(false).show();
        listDialog.setOnItemClickListener(new CarCollectSpinnerItemListener(this, listDialog, carColors));
    }

    /**
     * In task mode the matching step runs at once. Otherwise the button id becomes load type 221
     * for cache or 222 for upload and startLoad is called, which leads to loadData and
     * refreshView.
     */
    private void handleSubmitClick(boolean loadingFlag, int id) {
        if (isFromTask) {
            if (id == R.id.cache_btn) {
                saveToCache();
            } else if (id == R.id.enter_btn){
                submitUpload();
            }
        } else {
            Map<String, Object> params = new HashMap<>();
            if (id == R.id.cache_btn) {
                params.put("type", 221);
            } else if (id == R.id.enter_btn) {
                params.put("type", 222);
            }
            startLoad(params, loadingFlag);
        }
    }

    /**
     * Repeats the in-progress check for the same photo and plate and, when it hits, only reopens
     * the progress dialog. Otherwise, once uploadState.sendOnce returns false, it shows the
     * progress dialog, builds the report, wraps the request from ReportManager in a RequestThread
     * and hands it to LoadDataManager.
     */
    final void submitUpload() {
        String carNum = carNumberEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        String photoFilePath = StringUtils.getFilePath(FileType.IMAGE, photoFileName);
        if (ContentDbManager.getInstance(this).hasCollectRecord(photoFilePath, carNum)){
            if (ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(photoFilePath, carNum) == 1) {
                StringUtils.logDebug(TAG, "记录正在上传中，无需再创建新上传记录");
                showUploadProgress(photoFilePath);
                return;
            }
        }

        UploadCollectBean mainBean = new UploadCollectBean();
        mainBean.setPlateNumber(carNum.toUpperCase());
        mainBean.setPlateColor(String.valueOf(carColor));

        LatLng latLng = toLatLng(latitude, longitude);

        mainBean.setGps(latLng.longitude + "," + latLng.latitude);

        mainBean.setSourceType(isFromTask ? 1 : 0);
        if (isFromTask) {
            mainBean.setSubTaskId(taskId);
        }
        mainBean.setAddress(address);
        mainBean.setContents(description);
        mainBean.setPaths(photoFilePath);
        mainBean.setUserId(String.valueOf(UserSession.getInstance(this).getUserId()));
        if (isFromTask && taskId > 0) {
            mainBean.setUnlimitTime(true);
        }

        // When sendOnce returns true no new upload is started and no dialog is shown.
        boolean requesting = uploadState.sendOnce();
        if (!requesting) {
            showUploadProgress(photoFilePath);
            CollectReportBean report = buildCollectReport(address, description, photoFilePath, carNum);
            BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(report, this);
            RequestDispatcher requestDispatcher = new RequestDispatcher(this);
            RequestThread requestThread = new RequestThread(this, requestDispatcher, request);
            LoadDataManager.getInstance(this).execute(requestThread);
        }
    }

    /**
     * The dialog offers two buttons, the background_exec text and cancel, wired to the two
     * callbacks; it is stored in progressDialog so later progress can update it.
     */
    private void showUploadProgress(String filePath) {
        CarCollectUploadCallback successCallback = new CarCollectUploadCallback(this, filePath);
        CarCollectDownloadErrorCallback errorCallback = new CarCollectDownloadErrorCallback(this, filePath);
        progressDialog = createLoadingDialog(getString(R.string.upload_collect_progress), 2, new String[]{
                getString(R.string.background_exec), getString(R.string.cancel)}, successCallback, errorCallback);
    }

    /**
     * Needs at least two listeners: the first and second are passed on to loadingDialog and fewer
     * would throw ArrayIndexOutOfBoundsException.
     */
    private ConfirmDialogBuilder createLoadingDialog(String message, int style, String[] buttons, DialogListener... listeners) {
        return loadingDialog(message, style, buttons, listeners[0], listeners[1]);
    }

    /**
     * Passes the stored point through CoordinateConverter2.toWgs84LatLng; the converted values,
     * not the raw fields, are what reports contain.
     */
    private LatLng toLatLng(double latitude1, double longitude1) {
        return CoordinateConverter2.toWgs84LatLng(new LatLng(latitude1, longitude1));
    }

    /**
     * Turns the form into a CollectReportBean. It joins the capture photo paths, fills an
     * UploadCollectBean with plate, color, converted position, address, notes, driver list and
     * task fields, and serialises that bean into attachData. Task mode also adds a commit bean as
     * task data.
     */
    private CollectReportBean buildCollectReport(String address, String description, String carPhotoPath, String carNum) {
        StringBuffer filePaths = new StringBuffer();
        List<Object> items = capturePhotoView.getItems();
        if (items != null && !items.isEmpty()) {
            // The loop stops before the last list entry; this leaves out the TEMP_ADD_PATH
            // placeholder when addFirstItem puts new photos in front of it. Example: items a.jpg,
            // b.jpg and the placeholder give "a.jpg,b.jpg," before the trailing comma is removed.
            for (int i = 0; i < items.size() - 1; i++) {
                FileItem fileItem = (FileItem) items.get(i);
                if (fileItem != null) {
                    String filePath = fileItem.getPath();
                    if (!StringUtils.isEmpty(filePath)) {
                        filePaths.append(filePath).append(",");
                    }
                }
            }
        }

        if (filePaths.length() > 0) {
            filePaths = filePaths.deleteCharAt(filePaths.length() - 1);
        }

        Gson gson = new Gson();
        UploadCollectBean mainBean = new UploadCollectBean();
        mainBean.setPlateNumber(carNum.toUpperCase());
        mainBean.setPlateColor(String.valueOf(carColor));

        LatLng latLng = toLatLng(latitude, longitude);

        mainBean.setGps(latLng.longitude + "," + latLng.latitude);

        mainBean.setSourceType(isFromTask ? 1 : 0);
        if (isFromTask) {
            mainBean.setSubTaskId(taskId);
        }
        mainBean.setAddress(address);
        mainBean.setContents(description);
        // The attachment list is captured here, before the car photo is appended, so it holds only
        // the capture photos while paths below also ends with the car photo.
        mainBean.setAttachFilePaths(filePaths.toString());
        mainBean.setCarPhotoPath(carPhotoPath);
        mainBean.setCarType(carType);
        // With captures a.jpg and b.jpg and car photo c.jpg, paths becomes "a.jpg,b.jpg,c.jpg";
        // with no captures it is just "c.jpg".
        if (!StringUtils.isEmpty(carPhotoPath)) {
            if (filePaths.length() > 0) {
                filePaths.append(",");
            }
            filePaths.append(carPhotoPath);
        }

        mainBean.setPaths(filePaths.toString());
        mainBean.setUserId(String.valueOf(UserSession.getInstance(this).getUserId()));
        if (isFromTask && taskId > 0) {
            mainBean.setUnlimitTime(true);
        }

        Locations locations = new Locations();
        locations.setLat(latLng.latitude);
        locations.setLon(latLng.longitude);
        locations.setAddress(address);
        mainBean.setCollAddress(gson.toJson(locations, Locations.class));
        // Collection time, like the save time below, is the device clock plus the session time
        // offset.
        mainBean.setCollTime(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());
        mainBean.setRemark(description);

        List<Object> carDrivers = driverView.getItems();
        if (!carDrivers.isEmpty()) {
            // The driver list is serialised with nulls kept and only when it has at least one
            // entry.
            mainBean.setPerson_list(new GsonBuilder().serializeNulls().create().toJson(carDrivers, new CarDriverListToken(this).getType()));
        }


        CollectReportBean bean = new CollectReportBean();
        bean.setCollect_type(AppConstants.OperationType.CAR_COLLECT.ordinal());
        bean.setUpload_report_state(0);
        bean.setUser(StringUtils.getCurrentUser(this));
        bean.setSave_time(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());
        // When there are no paths at all, a "tempPath_" name with the current milliseconds is
        // stored instead, so the file path field is never empty.
        bean.setFilepaths(!StringUtils.isEmpty(filePaths.toString()) ? filePaths.toString() : ("tempPath_" + System.currentTimeMillis()));
        bean.setCar_num(mainBean.getPlateNumber());
        bean.setTaskCategory("info-collection");
        bean.setTaskSubCategory("car-info-collection");
        // The plate, upper-cased, serves as both car number and subject; these, with the photo
        // path, are what the duplicate checks in validateInput and submitUpload look up.
        bean.setSubject(mainBean.getPlateNumber());
        bean.setAttachData(gson.toJson(mainBean, UploadCollectBean.class));
        bean.setActionConstant(112);
        if (isFromTask) {
            String taskData = gson.toJson(ReportManager.getInstance(this).createCommitBean(taskId, "car-info-collection"),
                    CommitTaskReportBean.class);
            bean.setTaskId(String.valueOf(taskId));
            bean.setTaskData(taskData);
        }

        return bean;
    }

    /**
     * Only closes a dialog that is showing; a dialog that exists but is not showing stays
     * referenced.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Closes the progress dialog and resets uploadState before reporting. Types 1 and 3 show the
     * ErrorResult message from the payload map or a fallback text chosen by type. Type 2 reads the
     * "status" code from the payload map when "state" is false and maps each known code to its own
     * toast; codes not listed show nothing.
     */
    @Override
    public void onErrorResponse(BaseLogicException error, int requestType,
                                int level, String urlKey, int requestCode) {
        dismissLoading();
        uploadState.reset();
        if (error == null) {
            showToast(getString(R.string.commit_upload_fail));
        } else {
            TimedResult response = error.getResponse();
            if (response == null) {
                showToast(getString(R.string.commit_upload_fail));
            } else {
                switch (requestType) {
                    case 1:
                    case 3:
                        // Nothing is shown for types 1 and 3 when the payload is null.
                        if (response.payload != null) {
                            Map<String, Object> resultMap = (Map<String, Object>) response.payload;
                            if (resultMap != null) {
                                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                                if (errorResult != null) {
                                    showToast(errorResult.getMsg());
                                } else {
                                    if (requestType == 3) {
                                        showToast(getString(R.string.commit_task_fail));
                                    } else {
                                        showToast(getString(R.string.upload_collect_fali));
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        if (response.payload instanceof Map) {
                            Map<String, Object> resp = (Map<String, Object>) response.payload;
                            if (resp == null) {
                                showToast(getString(R.string.commit_upload_fail));
                                return;
                            }
                            boolean enterFlag = (Boolean) resp.get("state");
                            if (!enterFlag) {
                                int result = (Integer) resp.get("status");
                                if (result == 7020) {
                                    showToast(R.string.upload_collect_fali);
                                } else if (result == 7008) {
                                    ErrorResult errorResult = (ErrorResult) resp.get("result");
                                    if (errorResult != null) {
                                        showToast(errorResult.getMsg());
                                    } else {
                                        showToast(R.string.upload_collect_fali);
                                    }
                                } else if (result == 7005) {
                                    showToast(R.string.file_modified);
                                } else if (result == 7014) {
                                    showToast(R.string.network_invalid);
                                } else if (result == 7007) {
                                    showToast(R.string.filepath_unexist);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles success callbacks by request type. Type 2 carries progress: status 7002 moves the
     * dialog to the given percent and 7001 sets it to 100, and a false or missing state is
     * ignored. Type 3 closes the dialog and, in task mode, reports success and finishes. Any other
     * type, outside task mode, closes the dialog, reports success and clears the form; in task
     * mode it does nothing.
     */
    public void handleUploadResponse(Map<String, Object> commitResult,
                                     int requestType, int level, String urlKey, int requestCode) {
        uploadState.reset();
        if (commitResult == null) {
            return;
        }
        switch (requestType) {
            case 2:
                if (commitResult instanceof Map) {
                    if (commitResult.get("state") != null) {
                        boolean state = (Boolean) commitResult.get("state");
                        if (state) {
                            int result = (Integer) commitResult.get("status");
                            if (result == 7002) {
                                int percent = (Integer) commitResult.get("progress");
                                updateProgress(percent);
                            } else if (result == 7001) {
                                updateProgress(100);
                            }
                        }
                    }
                }
                break;
            case 3:
                dismissLoading();
                if (isFromTask) {
                    showToast(R.string.task_report_commit_success);
                    finish();
                }
                break;
            default:
                if (!isFromTask) {
                    dismissLoading();
                    showToast(R.string.upload_collect_success);
                    resetForm();
                }
                break;
        }
    }

    /**
     * Ignored when no progress dialog is held, for example after it was dismissed.
     */
    private void updateProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    /**
     * Launch helper for the plain, non-task mode; no extras are set, so onStart reads fromTask as
     * false.
     */
    public static void startCarCollect(Context context) {
        Intent intent = new Intent(context, CarCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates the recognition controller on first use and registers this activity as its listener;
     * every later call returns the same instance.
     */
    private RecognitionController ensureLocationHelper() {
        if (locationHelper == null) {
            locationHelper = new RecognitionController(this);
            locationHelper.setListener(this);
        }

        return locationHelper;
    }

    private RecognitionController getLocationHelper() {
        return ensureLocationHelper();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, picker or driver screen changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // The new photo replaces the form photo only here, after a successful capture.
                photoFileName = tempPhotoName;
                String picPath = StringUtils.getFilePath(FileType.IMAGE, photoFileName);
                // Recognition is started with switchMode(0) only for photos that canRecognize
                // accepts; onServiceConnected then calls recognizeCar when the state is 0.
                if (StringUtils.canRecognize(picPath, CardType.CAR)) {
                    getLocationHelper().switchMode(0);
                    showToast(R.string.doing_recognize);
                } else {
                    showToast(R.string.cannot_recognize);
                }
                // The watermark gets gpsText and currentAddress, which is null before any address
                // has arrived, plus a fixed text and a fixed number; the slot shows the photo only
                // if watermarking succeeds.
                if (StringUtils.addWatermark(this, picPath, gpsText, currentAddress, "示例科技", 0.02857142857142857)) {
                    GlideHelper.with(this).load((Object) picPath).asBitmap().into(carPhoto);
                } else {
                    showToast(R.string.photo_process_fail);
                }
            } else if (requestCode == REQUEST_GPS_SETTING) {
                // Reopens the GPS dialog for as long as GPS stays off after returning from
                // settings.
                if (!StringUtils.isGpsEnabled(this)) {
                    StringUtils.showGpsSettingDialog(this, getString(R.string.car_collect_need_gps),
                            REQUEST_GPS_SETTING, true);
                }
            } else if (requestCode == REQUEST_ADD_DRIVER) {
                String driver = data.getStringExtra("data");
                if (!StringUtils.isEmpty(driver)) {
                    // The driver screen returns its record as JSON in the "data" extra; an empty
                    // extra or a null parse adds nothing.
                    CarDriverBean driverBean = new Gson().fromJson(driver, CarDriverBean.class);
                    if (driverBean != null) {
                        try {
                            driverView.addFirstItem(driverBean);
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == REQUEST_EDIT_DRIVER) {
                String driver = data.getStringExtra("data");
                if (!StringUtils.isEmpty(driver)) {
                    CarDriverBean driverBean = new Gson().fromJson(driver, CarDriverBean.class);
                    if (driverBean != null) {
                        try {
                            List<Object> items = driverView.getItems();
                            // The edited record replaces the entry whose flag matches; when no
                            // flag matches, index stays 0 and the first entry is replaced.
                            int index = 0;
                            for (int i = 0; i < items.size(); i++) {
                                CarDriverBean bean = (CarDriverBean) items.get(i);
                                if (bean != null && bean.getFlag().equals(driverBean.getFlag())) {
                                    index = i;
                                    break;
                                }
                            }

                            driverView.updateItem(index, driverBean);
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == REQUEST_ILLEGAL_CAMERA) {
                if (StringUtils.addWatermark(this, illegalPhotoPath, gpsText, currentAddress, "示例科技", 0.02857142857142857)) {
                    addPhotoToCapture(0, illegalPhotoPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }
            } else if (requestCode == REQUEST_ILLEGAL_PICK) {
                // Only picks that isFileType accepts with type 0 are used. The picked file is
                // copied under a new "illegalReport_" name with the current milliseconds and the
                // suffix from getFileSuffix appended as is, then watermarked on the copy.
                String pickedPath = StringUtils.getPathFromUri(this, data.getData());
                if (StringUtils.isFileType(pickedPath, 0)) {
                    String fileName = StringUtils.getFileSuffix(pickedPath);
                    if (StringUtils.isEmpty(fileName)) {
                        showToast(R.string.photo_process_fail);
                        return;
                    }

                    illegalPhotoPath = StringUtils.getFilePath(FileType.IMAGE,
                            "illegalReport_" + System.currentTimeMillis() + fileName);
                    StringUtils.copyFile(new File(pickedPath), illegalPhotoPath);
                    if (StringUtils.addWatermark(this, illegalPhotoPath, gpsText, currentAddress, "示例科技", 0.02857142857142857)) {
                        addPhotoToCapture(0, illegalPhotoPath);
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            }
        }
    }

    /**
     * Capture photos are added through addFirstItem; an UnsupportedOperationException from the
     * list is only printed.
     */
    private void addPhotoToCapture(int photoType, String filePath) {
        addCaptureItem(photoType, filePath);
    }

    private void addCaptureItem(int photoType, String filePath) {
        FileItem fileItem = new FileItem();
        fileItem.setType(photoType);
        fileItem.setPath(filePath);

        try {
            capturePhotoView.addFirstItem(fileItem);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user choose a photo source from the car_collect_capture_array entries;
     * CarCollectPhotoSourceListener gets the dialog and context to act on the choice.
     */
    public void showCapturePicker(Context context) {
        String[] modes = getResources().getStringArray(R.array.car_collect_capture_array);
        LinearLayout anchor = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, modes, anchor);
        listDialog.setCancelable(false).show();
        listDialog.setOnItemClickListener(new CarCollectPhotoSourceListener(this, listDialog, context));
    }

    /**
     * Opens the gallery for images with request code 104, matching REQUEST_ILLEGAL_PICK.
     */
    public void pickImageFromGallery(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent, 104);
    }

    /**
     * Each call picks a fresh timestamped name in tempPhotoName and hands its full path to the
     * camera, so a cancelled capture never overwrites the current car photo.
     */
    final void takePhoto(int requestCode) {
        tempPhotoName = "carPhoto_" + System.currentTimeMillis() + ".jpg";
        String picPath = StringUtils.getFilePath(FileType.IMAGE, tempPhotoName);
        MediaPicker.capturePhoto(this, picPath, requestCode);
    }


    /**
     * Shows what recognition found, with the cant_recognize text in place of an empty plate or
     * color. The negative button is labelled change and the positive one capture again, each wired
     * to its own callback, plus a dismiss callback.
     */
    private void showRecognizeResult(String carNum, String carColor) {
        String tip = getString(R.string.cant_recognize);
        String carNo = StringUtils.isEmpty(carNum) ? tip : carNum;
        String color = !StringUtils.isEmpty(carColor) ? carColor : tip;
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.please_check_info));
        confirmDialog.setStyle(3);
        confirmDialog.setMessage(getString(R.string.check_info_format3, carNo, color));
        confirmDialog.setNegativeText(getString(R.string.change));
        confirmDialog.setNegativeListener(new CarRefreshCallback(this, confirmDialog));
        confirmDialog.setPositiveText(getString(R.string.capture_again));
        confirmDialog.setPositiveListener(new CarDismissCallback(this, confirmDialog));
        confirmDialog.setDismissListener(new CarDialogDismissCallback(this, confirmDialog));
        confirmDialog.show();
    }

    /**
     * Stores each new fix in latitude, longitude and gpsText. Address text from the fix is used
     * directly; when it is empty a reverse geocode is requested, and onGetReverseGeoCodeResult
     * fills the address later.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        StringUtils.logDebug(TAG, "onLocation Data change location = "
                + location.getAddrStr() + " gps = " + location.getLongitude() + "," + location.getLatitude());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        gpsText = longitude + "," + latitude;
        String address;
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }
        // 定位结果无地址时通过反地理编码获取
        if (StringUtils.isEmpty(address)) {
            LatLng latLng = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        if (!StringUtils.isEmpty(address)) {
            currentAddress = address;
            notifyAddressReady();
        }

    }

    /**
     * Posts message 1 to uiHandler so the address is handled on the handler's thread rather than
     * inside the location or geocoder callback.
     */
    private void notifyAddressReady() {
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    /**
     * Only an error-free result with a non-empty address updates currentAddress and notifies;
     * other results are just logged.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            StringUtils.logInfo(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if (!StringUtils.isEmpty(result.getAddress())) {
                currentAddress = result.getAddress();
                notifyAddressReady();
            }
        } else {
            StringUtils.logInfo(TAG, "error str = " + (result != null ? result.error : null));
        }

    }

    /**
     * The location listener is cleared before the geocoder is destroyed and nulled, so
     * onLocationDataChange, which uses the geocoder, is detached first. Pending handler messages
     * are dropped, the car photo image is released and both lists are emptied. The recognition
     * controller is unbound only if it was created, avoiding creating one just to unbind it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskStarted = false;
        stopLocationService();
        LocationDispatcher.getInstance(this).clearListener();
        geoCoder.destroy();
        geoCoder = null;
        uiHandler.removeCallbacksAndMessages(null);
        StringUtils.releaseImage(carPhoto);
        driverView.clearItems();
        capturePhotoView.clearItems();

        if (locationHelper != null) {
            getLocationHelper().unbindAll();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean needload) {
        super.onRefreshHttpRequest(needload);
    }

    /**
     * Shows the task's leader list through LeaderListAdapter; without task info nothing opens.
     */
    private void showLeaderList() {
        if (taskInfo != null) {
            ListDialog listDialog = new ListDialog(this, new LeaderListAdapter(this, taskInfo.getLeaderList()), null);
            listDialog.setCancelable(false).show();
            listDialog.setOnItemClickListener(new CarDismissListener(this, listDialog));
        }
    }

    /**
     * Shows the category texts in a dialog; a null bean leaves a null text at its index.
     * CarCategoryPickListener receives both the texts and the beans together with the clicked view
     * id, so the chosen position can be mapped back to its value.
     */
    private void showCategoryPicker(Context context, List<ConstantBean> beans, int objectId) {
        if (beans == null || beans.isEmpty()) {
            return;
        }

        String[] beanStr = new String[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i) != null) {
                beanStr[i] = beans.get(i).getCfgText();
            }
        }

        if (beanStr.length == 0) {
            return;
        }

        LinearLayout anchor = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        ListDialog listDialog = new ListDialog(context, beanStr, anchor);
        listDialog.setCancelable(false).show();
        listDialog.setOnItemClickListener(new CarCategoryPickListener(this, listDialog, objectId, beanStr, beans));
    }

    /**
     * Profile tags are handled only while task info is loaded: 1 opens the task map through
     * TaskMapHelper with code 2105, 2 lists leaders and 4 shows uploaded files; other tags do
     * nothing.
     */
    @Override
    public void onProfileItemClick(int tag) {
        StringUtils.logDebug(TAG, "onItem click cell tag = " + tag);
        if (taskInfo != null) {
            if (tag == 1) {
                TaskMapHelper helper = new TaskMapHelper(this, taskInfo.getCategory(), taskInfo.getSubCategory(), "", false);
                helper.setTask(taskInfo);
                helper.start(2105);
            } else if (tag == 2) {
                showLeaderList();
            } else if (tag == 4) {
                if (taskInfo != null) {
                    StringUtils.showFileUploads(this, taskInfo.getFileUploads());
                }
            }
        }
    }

    @Override
    public void onIDCardRecogCompleted(String s, String s1, String s2, int i) {

    }

    /**
     * A non-empty plate fills the plate box. A non-empty color selects the first entry of the
     * car_color array that contains the recognized text and stores it as carColor; with no match
     * the previous color stays. The check dialog is shown unless the activity is finishing.
     */
    @Override
    public void onCarRecogCompleted(String carNum, String carColor) {
        if (!StringUtils.isEmpty(carNum)) {
            carNumberEdit.setText(carNum);
        }

        if (!StringUtils.isEmpty(carColor)) {
            String[] colors = getResources().getStringArray(R.array.car_color);
            for (String color : colors) {
                if (color.contains(carColor)) {
                    carColorText.setText(color);
                    this.carColor = color;
                    break;
                }
            }
        }

        if (!isFinishing()) {
            showRecognizeResult(carNum, carColor);
        }
    }

    /**
     * Starts car recognition once the controller reports state 0; other states do nothing.
     */
    @Override
    public void onServiceConnected(int serviceState) {
        if (serviceState == 0) {
            getLocationHelper().recognizeCar();
        }
    }

    /**
     * Section 0 is the driver list and section 1 the capture list. Drivers are added or edited in
     * AddCarDriverActivity, an edit passing the record as JSON, and deleted in place. Capture
     * items open the photo source picker for the placeholder and a preview for real photos.
     */
    @Override
    public void onChildClick(int section, int viewId, Object object) {
        if (section == 0) { // 所跟车人
            if (viewId == R.id.add) {
                AddCarDriverActivity.start(this, null, REQUEST_ADD_DRIVER);
            } else if (viewId == R.id.edit) {
                AddCarDriverActivity.start(this, new Gson().toJson(object, CarDriverBean.class), REQUEST_EDIT_DRIVER);
            } else if (viewId == R.id.delete) {
                try {
                    driverView.removeItem(object);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        } else if (section == 1) { // 抓拍记录
            if (viewId == R.id.item) {
                FileItem fileItem = (FileItem) object;
                if (fileItem != null) {
                    if (fileItem.getPath().equals(TEMP_ADD_PATH)) {
                        showCapturePicker(this);
                    } else {
                        StringUtils.previewImage(this, fileItem.getPath());
                    }
                }
            } else if (viewId == R.id.delete) {
                try {
                    capturePhotoView.removeItem(object);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same placeholder rule as onChildClick, but a real photo is previewed only if its file still
     * exists, otherwise a missing file toast is shown.
     */
    @Override
    public void onItemClick2(int section, Object object) {
        if (section == 1) {
            if (object != null) {
                FileItem fileItem = (FileItem) object;
                if (fileItem != null && !StringUtils.isEmpty(fileItem.getPath())) {
                    if (fileItem.getPath().equals(TEMP_ADD_PATH)) {
                        showCapturePicker(this);
                    } else {
                        File file = new File(fileItem.getPath());
                        if (!file.exists()) {
                            showToast(R.string.file_unexit);
                        } else {
                            StringUtils.previewImage(this, fileItem.getPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds one row. Driver rows get their formatted text fields and edit and delete listeners.
     * Capture rows hide the play icon, hide the delete button for the placeholder only and load
     * the thumbnail through setPhotoThumb.
     */
    @Override
    public void onItemViewConvert(int section, ViewHolder helper, Object tag) {
        if (helper == null || tag == null) {
            return;
        }

        if (section == 0) {
            TextView ownerTypeText = (TextView) helper.findView(R.id.person_type);
            TextView ownerNameText = (TextView) helper.findView(R.id.name);
            TextView ownerSexText = (TextView) helper.findView(R.id.sex);
            TextView ownerIdTypeText = (TextView) helper.findView(R.id.certificate_type);
            TextView ownerIdNumText = (TextView) helper.findView(R.id.idcard);
            TextView ownerPhoneText = (TextView) helper.findView(R.id.phonenum);
            TextView ownerDescText = (TextView) helper.findView(R.id.remark);
            TextView ownerEditText = (TextView) helper.findView(R.id.edit);
            TextView ownerDeleteText = (TextView) helper.findView(R.id.delete);
            TextView belongTypeText = (TextView) helper.findView(R.id.belonging_type);
            TextView belongNameText = (TextView) helper.findView(R.id.belonging_name);
            TextView belongDescText = (TextView) helper.findView(R.id.belonging_memo);

            CarDriverBean driverBean = (CarDriverBean) tag;
            ownerTypeText.setText(getString(R.string.person_type_format, StringUtils.getPersonTypeName(this, driverBean.getType())));
            ownerNameText.setText(getString(R.string.appcenter_name_format, driverBean.getReal_name()));
            ownerSexText.setText(getString(R.string.rental_sex_format, StringUtils.getSexName(driverBean.getSex())));
            ownerIdTypeText.setText(getString(R.string.certificate_type_format, StringUtils.getCertificateTypeName(driverBean.getCertificate_type())));
            ownerIdNumText.setText(getString(R.string.rental_idcard_format, driverBean.getCertificate_num()));
            ownerPhoneText.setText(getString(R.string.rental_tel_format, driverBean.getTelephone()));
            ownerDescText.setText(getString(R.string.remark_format, driverBean.getRemark()));

            ownerEditText.setOnClickListener(new CarOptionClickListener(this, tag));

            ownerDeleteText.setOnClickListener(new CarTagClickListener(this, tag));
        } else if (section == 1) {
            RelativeLayout itemLayout = (RelativeLayout) helper.findView(R.id.item);
            itemLayout.setOnClickListener(new CarSecondaryClickListener(this, tag));
            ImageView thumb = (ImageView) helper.findView(R.id.thumb);
            ImageView deleteBtn = (ImageView) helper.findView(R.id.delete);
            ImageView playIcon = (ImageView) helper.findView(R.id.thumb_play);
            playIcon.setVisibility(View.GONE);
            FileItem fileItem = (FileItem) tag;
            if (fileItem != null) {
                if (fileItem.getPath().equals(TEMP_ADD_PATH)) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
                deleteBtn.setOnClickListener(new CarCollectViewClickListener(this, tag));

                setPhotoThumb(thumb, fileItem);
            }
        }
    }

}
