/*
 * Drives a form that collects a person's identity record and then caches it locally or uploads it.
 * The record holds card and face photos, identity fields typed in or filled by card recognition,
 * personal effects and attached capture photos. Location arrives through a dispatcher callback and
 * is reverse-geocoded when it has no address. The address then reaches the address field through a
 * handler message. Submission can first run live-face verification, then validation, then a notice
 * check for non-task use, before buildCollectReport packs every field into one report bean.
 * Network replies come back through afterCrazyWork keyed by action code, and upload replies
 * through handleResponse and onErrorResponse, which both reset the request guard.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldafen.bean.CheckBackBean;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CollectionPersons;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ConstantBean;
import com.veldafen.bean.DisposeResult;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.bean.Locations;
import com.veldafen.bean.PersonalEffectInfo;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.UploadPersonnelBean;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.dialog.AreaPickerPopup;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LiveDetectController;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UploadTaskWorker;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request.UploadRequestExecutor;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.CollectInnerView;
import com.veldafen.ui.FileListAdapter;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.MediaPicker;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonnelCollectActivity extends BaseActivity implements OnGetGeoCoderResultListener,
        LocationDispatcher.LocationChangeListener, RecognitionController.ServiceResultListener, Response.ErrorListener,
        LiveDetectController.ResultListener, BasicTaskProFiler.ProfileItemListener, CollectInnerView.OnItemActionListener<Object> {

    /**
     * Request codes below are matched in onActivityResult. REQUEST_GPS is also handed to the GPS
     * prompt, so the GPS check runs again when the user returns from the settings screen.
     */
    private static final int REQUEST_GPS = 100;

    private static final int REQUEST_CARD_PHOTO = 101;

    private static final int REQUEST_FACE_PHOTO = 102;

    private static final int REQUEST_CHECK_BACKGROUND = 103;

    private static final int REQUEST_LIVE_DETECT = 104;

    private static final int REQUEST_ADD_EFFECT = 105;

    private static final int REQUEST_EDIT_EFFECT = 106;

    private static final int REQUEST_CAPTURE_RECORD = 107;

    private static final int REQUEST_PICK_IMAGE = 108;

    /**
     * Sentinel path kept on one capture-record item. Rows carrying it draw the add icon, hide
     * their delete icon and open the capture menu when tapped; buildCollectReport leaves the last
     * list item out of the attachments.
     */
    private static final String ADD_THUMB_FLAG = "add_thumb_flag";

    public static final int MODE_PHOTO = 0;

    public static final int MODE_VIDEO = 1;

    /**
     * Message code for address updates posted through the ServiceHelper handler. onDeliveryMessage
     * accepts a message only when it carries both this code and this class's name.
     */
    public static final int MSG_LOCATION_ADDRESS = 118;

    /**
     * Values of photoSide, and also the positions in the collection-method dialog. As
     * getFacePhotoName shows, TYPE_FRONT picks the live-detected face photo and TYPE_BACK picks
     * the camera face photo.
     */
    public final static int TYPE_FRONT = 0;

    public final static int TYPE_BACK = 1;

    private EditText personNameEdit;

    TextView sexText;

    TextView householdAddressText;

    TextView callPhoneText;

    private EditText telNumEdit;

    private EditText addressEdit;

    private GeoCoder geoCoder;

    /**
     * Raw location text as "longitude,latitude", for example 106.7 and 26.5 give "106.7,26.5". It
     * is stamped into every watermark, while the report itself stores converted coordinates.
     */
    private String gpsString;
    /**
     * Latest resolved address, from reverse geocoding or a delivered message. It goes into photo
     * watermarks alongside gpsString.
     */
    private String currentAddress;

    private boolean hasPermission = false;

    /**
     * Photo file names carry a millisecond timestamp so that each capture lands in its own file.
     * resetForm generates fresh names after a record is cached or uploaded.
     */
    private String carPhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";

    private String facePhotoName = "personnelFacePhoto_" + System.currentTimeMillis() + ".jpg";

    private String liveFacePhotoName = "personnelFacePhoto_" + System.currentTimeMillis() + ".jpg";

    /**
     * Target name for the camera capture in progress. onActivityResult copies it into carPhotoName
     * or facePhotoName only on RESULT_OK, so a canceled capture keeps the earlier photo.
     */
    String currentPhotoName = facePhotoName;

    /**
     * Read from the intent on every onStart. When true, submission caches or uploads directly
     * without the notice check, and the report carries the sub-task id and task data.
     */
    boolean fromTask = false;

    /**
     * Set once a reply with code 130 is handled. After that, onStart returns early and skips both
     * the task reload and the GPS prompt.
     */
    boolean taskStarted = false;

    TaskListResult taskInfo;

    BasicTaskProFiler taskProfiler;

    TextView certificateTypeText;

    private ImageView carPhotoView;

    ImageView liveFacePhotoView;

    ImageView facePhotoView;

    TextView disposeResultText;

    /**
     * Filled by loadData with the notice-module query result and read by refreshView. The "state"
     * key is a Boolean; "result" holds a notice string on success and an ErrorResult on failure.
     */
    private Map<String, Object> resultMap;

    /**
     * Stays null until the first fetch with action 140. While null, tapping the type row fetches
     * the list instead of opening the picker.
     */
    private List<ConstantBean> certificateTypes;

    private List<ConstantBean> disposeOptions;

    /**
     * Only the value "1" turns on the ID-number format check, card recognition after capture, the
     * landscape-free alt capture and live verification before submit.
     */
    String certificateType = "1";

    /**
     * The value "2" shows the transfer address and arrest situation fields and makes them
     * required. An empty value or "1" hides them.
     */
    String disposeType = "1";

    private EditText idcardEdit;

    private boolean unusedFlag;

    private EditText nationEdit;

    private EditText residenceEdit;

    private EditText remarkEdit;

    private EditText transferAddressEdit;

    private EditText arrestSituationEdit;

    private EditText disposeRemarkEdit;

    TextView collectMethodText;

    /**
     * File id returned by a background check. checkBackground sends it in place of the local face
     * photo path, and buildCollectReport adds it as the card photo value. A new face capture or
     * resetForm clears it.
     */
    private String cardPhotoFileId;

    /**
     * Consulted through sendOnce in uploadReport and reset at the start of both response handlers.
     */
    RequestGuard recognizer;

    /**
     * Sub-task id from the "tid" extra. It is used for the task-detail request, the task status
     * update and the report's task fields.
     */
    int subTaskId;

    /**
     * Progress dialog created by startUpload. updateProgress feeds it and dismissUploadDialog
     * closes and clears it.
     */
    ConfirmDialogBuilder uploadDialog;

    /**
     * Records whether the last submit was a cache save. Live verification and background checks
     * finish later; they resume submission from this flag and pick their messages by it.
     */
    private boolean isCache;

    private CollectInnerView<Object> innerView;

    Button cacheBtn;

    /**
     * Target path of the attachment being captured or picked. The REQUEST_CAPTURE_RECORD branch
     * watermarks this path, so the path must be set before that result arrives.
     */
    String illegalReportPath;

    private LinearLayout taskInclude;

    LinearLayout switchPhotoMethodLayout;

    TextView switchMethodToast;

    private RecognitionController reportUploader;

    /**
     * Creates the recognition controller on first use and registers this activity as its listener.
     * Later calls return the same instance.
     */
    private RecognitionController ensureReportUploader() {
        if (reportUploader == null) {
            reportUploader = new RecognitionController(this);
            reportUploader.setListener(this);
        }
        return reportUploader;
    }

    private RecognitionController getReportUploader() {
        return ensureReportUploader();
    }

    /**
     * Front method uses the live-detection photo, back method the camera face photo.
     * checkBackground, the background-check button and buildCollectReport all resolve the face
     * image through this.
     */
    private String getFacePhotoName() {
        return photoSide == TYPE_FRONT ? liveFacePhotoName : facePhotoName;
    }

    /**
     * Started after a successful cloud call and canceled in onDestroy. It runs for 60 seconds with
     * a tick every second.
     */
    CountDownTimer countDownTimer = new PersonnelCollectCountDownTimer(this, 60 * 1000L, 1 * 1000L);

    int photoSide = TYPE_FRONT;

    LinearLayout profileLayout;

    LiveDetectController liveDetector;

    /**
     * Set as soon as a live-detect result returns, even when no image bytes come back. With the
     * front method and certificate type "1", it sends submit through identity verification.
     */
    boolean liveDetected;

    /**
     * Set by onDetectFinished(true). It makes buildCollectReport record collWays as 1 while the
     * front method is chosen.
     */
    boolean detectPassed;

    /**
     * Casts the payload to a map and delegates to handleResponse, so callers of this overload must
     * pass a map.
     */
    @Override
    public void onResponse(Object payload, int retries, int extra, String url, int connCode) {
        handleResponse((Map<String, Object>) payload, retries, extra, url, connCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personnel_collect_layout);
        // Views are bound first because location callbacks, dialogs and activity results all write
        // into them.
        initView();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // The listener is registered before the service is asked to start locating. initLocation
        // seeds the coordinates from the session, so a report built before any fix still carries
        // the last known position.
        LocationDispatcher.getInstance(this).setListener(this);
        startLocationService();
        initLocation();

        recognizer = new RequestGuard(this);
        liveDetector = new LiveDetectController(this);
        ServiceHelper.getInstance(this).reconnect(this);
    }

    /**
     * Adds a toast only for cached responses; everything else is left to the base class.
     */
    @Override
    public void onResponse(boolean isCache, String message) {
        super.onResponse(isCache, message);
        if (isCache)
            showToast(R.string.personal_collect_ongoing);

    }

    /**
     * Runs every time the screen comes to the foreground. In task mode this means the task details
     * reload on each return until taskStarted is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fromTask = getIntent().getBooleanExtra("fromTask", false);
        if (fromTask) {
            rightMenuLayout.setVisibility(View.GONE);
            // This early return also skips the GPS prompt below.
            if (taskStarted) {
                return;
            }
            subTaskId = getIntent().getIntExtra("tid", 0);
            // Task mode offers only the submit button. The cache path stays reachable only through
            // code that passes isCache.
            cacheBtn.setVisibility(View.GONE);
            loadTaskInfo(subTaskId);// 获取报人任务详情数据

        } else {
            // Outside a task there is no task profile to show; the tip include is shown instead.
            profileLayout.setVisibility(View.GONE);
            taskInclude.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isGpsOpen(this)) {
            StringUtils.promptOpenGps(this, getString(R.string.people_collect_need_gps), REQUEST_GPS, true);
        }

    }

    /**
     * Requests the sub-task details with action 138. The title shows a loading text until the 138
     * branch of afterCrazyWork restores it. The cast requires this activity to be a
     * RequestManager.RequestCallback, which the base class must provide.
     */
    private void loadTaskInfo(int taskId) {
        tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener((RequestManager.RequestCallback) this);
        String url = manager.appendListParams(ApiClient.taskMainInfoUrl, params);
        StringJsonRequest.Builder builder = (StringJsonRequest.Builder) new StringJsonRequest.Builder(this).setUrl(url)
                .setLoadingText(getString(R.string.acquire_ongoing)).setAction(138).setListener(manager);
        builder.setShowLoading(true);
        builder.setCancelable(true);
        BaseRequest req = builder.build();
        RequestManager.getInstance(this).startRequests(req);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.personnel_collect));
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.certificate_type_layout).setOnClickListener(this);
        certificateTypeText = (TextView) findViewById(R.id.certificate_type_text);
        carPhotoView = (ImageView) findViewById(R.id.car_photo);
        facePhotoView = (ImageView) findViewById(R.id.personnel_photo);
        liveFacePhotoView = (ImageView) findViewById(R.id.live_personnel_photo);
        liveFacePhotoView.setOnClickListener(this);
        carPhotoView.setOnClickListener(this);
        facePhotoView.setOnClickListener(this);
        // Shows a demo card image until a real card photo is captured; resetForm puts it back.
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.idcard_demo_img)).centerCrop().into(carPhotoView);
        idcardEdit = (EditText) findViewById(R.id.idcard_number);
        autoRecText = (TextView) findViewById(R.id.auto_rec);
        autoRecText.setOnClickListener(this);
        personNameEdit = (EditText) findViewById(R.id.person_name);
        findViewById(R.id.sex_text_layout).setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.sex_text);
        jhszdLayout = (LinearLayout) findViewById(R.id.jhszd_text_layout);
        jhszdLayout.setOnClickListener(this);
        nationLayout = (LinearLayout) findViewById(R.id.nation_text_layout);
        nationEdit = (EditText) findViewById(R.id.nation_text);
        householdAddressText = (TextView) findViewById(R.id.hjszd_text);
        telNumEdit = (EditText) findViewById(R.id.tel_num);
        callPhoneText = (TextView) findViewById(R.id.call_phone);
        callPhoneText.setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.address);
        // Prefills the last address saved in the session, so the form has an address before the
        // first location update.
        addressEdit.setText(UserSession.getInstance(this).getLastAddress());
        findViewById(R.id.request_icon).setOnClickListener(this);
        checkBackgroundBtn = (Button) findViewById(R.id.check_personnel_background_info);
        // The button starts hidden. checkBackground is also reached from the middle button of the
        // recognition dialog.
        checkBackgroundBtn.setVisibility(View.GONE);
        checkBackgroundBtn.setOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        cacheBtn = (Button) findViewById(R.id.cache_btn);
        cacheBtn.setOnClickListener(this);
        residenceEdit = (EditText) findViewById(R.id.residence_input);
        remarkEdit = (EditText) findViewById(R.id.personnel_remark);
        findViewById(R.id.dispose_result_layout).setOnClickListener(this);
        disposeResultText = (TextView) findViewById(R.id.dispose_result_text);
        transferAddressLayout = (LinearLayout) findViewById(R.id.transfer_address_layout);
        transferAddressEdit = (EditText) findViewById(R.id.transfer_address);
        arrestSituationLayout = (LinearLayout) findViewById(R.id.arrest_person_situation_layout);
        arrestSituationEdit = (EditText) findViewById(R.id.arrest_person_situation);
        disposeRemarkEdit = (EditText) findViewById(R.id.dispose_result_remark);
        transferAddressDivider = (View) findViewById(R.id.transfer_address_divide);
        arrestSituationDivider = (View) findViewById(R.id.arrest_person_situation_divide);
        innerView = (CollectInnerView<Object>) findViewById(R.id.inner_view);
        captureRecordView = (CollectInnerView<Object>) findViewById(R.id.capture_record);
        innerView.setListener(this);
        captureRecordView.setAddVisible(false);
        captureRecordView.setListener(this);
        innerView.setHeadText(getString(R.string.personal_effects_check));
        innerView.setAddText(getString(R.string.add_personal_effects_info));
        captureRecordView.setHeadText(getString(R.string.collect_capture_record));
        captureRecordView.setGridShow(true);
        // Seeds the add-button item. Because clearing removes it, resetForm adds it again after
        // clearItems.
        FileListAdapter.FileItem item = new FileListAdapter.FileItem();
        item.setPath(ADD_THUMB_FLAG);
        item.setType(0);
        captureRecordView.addFirstItem(item);

        switchPhotoMethodLayout = (LinearLayout) findViewById(R.id.switch_photo_method);
        switchPhotoMethodLayout.setOnClickListener(this);

        switchMethodToast = (TextView) findViewById(R.id.switch_method_toast);
        collectMethodText = (TextView) findViewById(R.id.collect_method);

        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);

        taskInclude = (LinearLayout) findViewById(R.id.toask_include);
        // The shared task tip layout is reused here with collection-specific text, and its close
        // control is hidden.
        TextView taskTip = (TextView) taskInclude.findViewById(R.id.task_exec_status);
        taskTip.setText(getString(R.string.personnel_collect_tip));
        taskInclude.findViewById(R.id.close).setVisibility(View.GONE);
    }

    /**
     * Location control is sent to GuardService as intent actions. The service is started here,
     * asked for a one-off fix from the refresh icon, and stopped in onDestroy.
     */
    private void startLocationService() {
        Intent service = new Intent(this, GuardService.class);
        service.setAction("start_location_action");
        startService(service);
    }

    private void requestLocation() {
        Intent service = new Intent(this, GuardService.class);
        service.setAction("request_location_action");
        startService(service);
    }

    private void endLocation() {
        Intent service = new Intent(this, GuardService.class);
        service.setAction("end_location_action");
        startService(service);
    }

    /**
     * Raw coordinates from the session or the latest fix. They are converted only inside
     * buildCollectReport.
     */
    private double latitude;
    private double longitude;

    private void initLocation() {
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        gpsString = longitude + "," + latitude;
    }

    LinearLayout transferAddressLayout;

    LinearLayout arrestSituationLayout;

    LinearLayout jhszdLayout;

    LinearLayout nationLayout;

    View transferAddressDivider;

    View arrestSituationDivider;

    private TextView autoRecText;

    private CollectInnerView<Object> captureRecordView;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.certificate_type_layout:
                // 证件类型
                if (certificateTypes != null) {
                    showConstantPicker(this, certificateTypes, R.id.certificate_type_layout);
                } else {
                    // On the first tap the list is fetched; the 140 branch of afterCrazyWork
                    // caches it and opens the picker.
                    loadCertificateTypes("CERTIFICATE_TYPE");
                }

                break;
            case R.id.auto_rec:
            case R.id.car_photo:
                // 证件扫描
                currentPhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
                // A fresh timestamped name is chosen before every capture. The previous card photo
                // stays in use until a successful result commits the new name.
                openCamera(REQUEST_CARD_PHOTO);
                break;
            case R.id.sex_text_layout:
                // 性别
                showSexPicker(this);
                break;

            case R.id.call_phone:
                // 拨打电话
                dialPhone();
                break;
            case R.id.jhszd_text_layout:
                // 籍贯
                showHjLocationPicker(this, R.id.jhszd_text_layout,
                        "\u8d35\u5dde,\u9ed4\u4e1c\u5357\u82d7\u65cf\u4f97\u65cf\u81ea\u6cbb\u5dde,\u51ef\u91cc\u5e02");
                break;

            case R.id.enter_btn:
                // 提交
                if (!StringUtils.isNetworkAvailable(this)) {
                    // Uploading needs the network, while caching below does not check it.
                    showToast(R.string.network_invalid);
                    return;

                }

                // Passing true for the second argument allows live verification to run first when
                // its conditions hold.
                submit(false, true);

                break;
            case R.id.cache_btn:
                // 缓存
                submit(true, true);

                break;
            case R.id.request_icon:
                // 更新地址
                addressEdit.setText("");
                // The field is cleared so that the address delivered by the next location update
                // fills it.
                requestLocation();
                break;

            case R.id.switch_photo_method:
                // 切换拍照方式
                showPhotoMethodDialog(this);
                break;

            case R.id.personnel_photo:
                currentPhotoName = "personnelFacePhoto_" + System.currentTimeMillis() + ".jpg";
                openCamera(REQUEST_FACE_PHOTO);

                break;
            case R.id.live_personnel_photo:
                // The result comes back under REQUEST_LIVE_DETECT, where the image bytes are saved
                // as a new live face photo.
                liveDetector.startLiveDetect(REQUEST_LIVE_DETECT, false);

                break;
            case R.id.check_personnel_background_info:
                // The check needs a face photo file on disk plus an ID number and a name. The
                // activity returns a file id through REQUEST_CHECK_BACKGROUND.
                String cardNumber = idcardEdit.getText().toString().trim();
                String name = personNameEdit.getText().toString().trim();
                String picPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, getFacePhotoName());
                if (!new File(picPath).exists()) {
                    showToast(R.string.please_provide_personnel_photo_face_file);
                    return;
                }

                if (StringUtils.isEmpty(cardNumber) || StringUtils.isEmpty(name)) {
                    showToast(getString(R.string.please_get_iccard_and_name));
                    return;
                }

                CheckBackActivity.startForResult(this, cardNumber, name, picPath, REQUEST_CHECK_BACKGROUND);
                break;

            case R.id.dispose_result_layout:
                // 处置结果
                if (disposeOptions == null) {
                    // The two options are built once with the fixed values "1" and "2" and reused
                    // on later taps.
                    disposeOptions = new ArrayList<ConstantBean>();
                    ConstantBean bean = new ConstantBean();
                    bean.setCfgText(getString(R.string.dispose_person_no_suspicion));
                    bean.setCfgValue("1");
                    ConstantBean bean1 = new ConstantBean();
                    bean1.setCfgText(getString(R.string.dispose_person_suspicion));
                    bean1.setCfgValue("2");
                    disposeOptions.add(bean);
                    disposeOptions.add(bean1);
                }

                showConstantPicker(this, disposeOptions, R.id.dispose_result_layout);

                break;
            case R.id.right_menu_layout:
                showRightMenu();
                break;

        }

    }

    /**
     * Builds a drop-down from the collect_list_type array under the right menu. Item clicks are
     * handled by PersonnelTabSelectListener.
     */
    private void showRightMenu() {

        String[] typeStrings = getResources().getStringArray(R.array.collect_list_type);
        PopupMenu mPopupMenu = new PopupMenu(this, typeStrings);
        mPopupMenu.setListBackground(R.drawable.listview_background);
        mPopupMenu.setDimBackground(true);
        mPopupMenu.setAnimated(true);

        mPopupMenu.setOnItemClickListener(new PersonnelTabSelectListener(this));

        mPopupMenu.showAsDropDown(rightMenuLayout, 0, 5);// 显示下拉菜单

    }

    /**
     * With certificate type "1", rerec true, the front method and a live result present, this
     * starts identity verification instead of submitting. onDetectFinished(true) then calls back
     * with rerec false, which falls through to validation and doSubmit. Missing ID number or name
     * stops verification with a toast.
     */
    private void submit(boolean isCache, boolean rerec) {
        this.isCache = isCache;

        if ("1".equals(certificateType) && rerec && photoSide == TYPE_FRONT && liveDetected) {
            String idNumber = idcardEdit.getText().toString().trim();
            String name = personNameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(idNumber)) {
                showToast(R.string.before_live_detect_iccard_need);
            } else if (StringUtils.isEmpty(name)) {
                showToast(R.string.before_live_detect_realname_need);
            } else {
                liveDetector.startVerification(idNumber, name);
            }
        } else {
            if (validateForm()) {
                doSubmit(true);
            }
        }
    }

    /**
     * Task records skip the notice step and cache or upload at once. Other records queue a load
     * with type 221 for cache or 222 for upload, and refreshView resumes the chosen path after
     * loadData.
     */
    private void doSubmit(boolean inUi) {
        if (fromTask) {
            if (isCache) {
                saveCache();
            } else {
                uploadReport();
            }
        } else {
            Map<String, Object> data = new HashMap<String, Object>();
            if (isCache) {
                data.put("type", 221);
            } else {
                data.put("type", 222);
            }
            startLoad(data, inUi);
        }
    }

    @Override
    protected void loadData(Map<String, Object> requestMap) {
        super.loadData(requestMap);
        if (requestMap != null) {
            int type = (Integer) requestMap.get("type");
            if (type == 221 || type == 222) {
                resultMap = ApiClient.getInstance(this).queryModule(2, 1);
            }
        }
    }

    /**
     * Acts only on status 221 or 222, the codes doSubmit puts in the request. A non-empty notice
     * goes through showConfirmDialog first; an empty one goes straight to saveCache for 221 or
     * uploadReport for 222. A failed query shows the ErrorResult message and stops.
     */
    @Override
    protected void refreshView(int status) {
        super.refreshView(status);
        if (status == 221 || status == 222) {
            if ((Boolean) resultMap.get("state")) {
                String noticeString = (String) resultMap.get("result");
                if (!StringUtils.isEmpty(noticeString)) {
                    showConfirmDialog(noticeString, status);
                } else {
                    if (status == 221) {
                        saveCache();
                    } else if (status == 222) {
                        uploadReport();
                    }
                }
            } else {
                ErrorResult errorResult = (ErrorResult) resultMap.get("result");
                if (errorResult != null) {
                    showToast(errorResult.getMsg());
                }

            }
        }
    }

    void setPhotoSide(int mode) {
        photoSide = mode;
    }

    /**
     * Position TYPE_FRONT selects the live method and shows items[0] as its label. Any other
     * position selects the back method with its own label. Both keep the switch layout visible and
     * set a tip for the method.
     */
    public void showPhotoMethodDialog(Context context) {

        final String[] items = getResources().getStringArray(R.array.personal_collect_methods);
        final ListDialog dialog = new ListDialog(context, items, null);
        dialog.setTitleVisible(false).show();
        dialog.setItemClickListener(new ListDialog.DialogItemListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == TYPE_FRONT) {
                    setPhotoSide(TYPE_FRONT);
                    switchPhotoMethodLayout.setVisibility(View.VISIBLE);
                    switchMethodToast.setText(R.string.switch_photo_method_tip_for_front);
                    collectMethodText.setText(items[TYPE_FRONT]);
                } else {
                    setPhotoSide(TYPE_BACK);
                    switchPhotoMethodLayout.setVisibility(View.VISIBLE);
                    switchMethodToast.setText(R.string.switch_photo_method_tip_for_back);
                    collectMethodText.setText(getString(R.string.collect_back_method));
                }

                dialog.cancel();
            }
        });
    }

    /**
     * When the user has already chosen to ignore notices, this continues at once with the cache or
     * upload. Otherwise a non-cancelable one-button dialog shows the notice with a do-not-remind
     * checkbox.
     */
    private void showConfirmDialog(String notice, final int status) {
        final UserSession session = UserSession.getInstance(PersonnelCollectActivity.this);
        // The notice time, shifted by the session time offset, is stored on every call, whether or
        // not the dialog appears.
        session.setNoticeTime(System.currentTimeMillis() + session.getTimeOffset());
        if (session.isNoticeIgnored()) {
            if (status == 221) {
                saveCache();
            } else if (status == 222) {
                uploadReport();
            }
        } else {

            final ConfirmDialog dialog = new ConfirmDialog(PersonnelCollectActivity.this);
            dialog.setMessage(notice);
            dialog.setRightText(getString(R.string.confirm));
            dialog.setButtonCount(1);
            dialog.setOutsideCancelable(false);
            dialog.setBackCancelable(false);
            dialog.setCheckVisible(true);
            dialog.setCheckText(getString(R.string.no_more_tip));
            dialog.setOnConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox state is saved before continuing, so a checked box makes later
                    // calls skip the dialog.
                    session.setNoticeIgnored(dialog.isChecked());
                    dialog.cancel();
                    if (status == 221) {
                        saveCache();
                    } else if (status == 222) {
                        uploadReport();
                    }
                }
            });
            dialog.setOnRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.showDialog();

        }
    }

    /**
     * Labels come from getCfgText in list order, so position maps straight to the list entry. A
     * null entry leaves a null label. Empty or null lists show nothing.
     */
    private void showConstantPicker(Context mContext, final List<ConstantBean> list, final int viewid) {
        if (list == null || list.isEmpty())
            return;
        final String[] years = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                years[i] = list.get(i).getCfgText();
        }

        if (years.length == 0)
            return;

        LinearLayout parent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(mContext, years, parent);
        dialog.setTitleVisible(false).show();
        dialog.setItemClickListener(new ListDialog.DialogItemListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (viewid) {
                    case R.id.certificate_type_layout:
                        certificateType = list.get(position).getCfgValue();
                        certificateTypeText.setText(StringUtils.getCertificateTypeName(certificateType));
                        // The ID field is cleared because format validation depends on the type:
                        // only type "1" is checked as an ID card number.
                        idcardEdit.setText("");
                        break;
                    case R.id.dispose_result_layout:
                        disposeType = list.get(position).getCfgValue();
                        disposeResultText.setText(years[position]);
                        if (StringUtils.isEmpty(disposeType) || disposeType.equals("1")) {
                            transferAddressLayout.setVisibility(View.GONE);
                            arrestSituationLayout.setVisibility(View.GONE);
                            transferAddressDivider.setVisibility(View.GONE);
                            arrestSituationDivider.setVisibility(View.GONE);
                        } else {
                            transferAddressLayout.setVisibility(View.VISIBLE);
                            arrestSituationLayout.setVisibility(View.VISIBLE);
                            transferAddressDivider.setVisibility(View.VISIBLE);
                            arrestSituationDivider.setVisibility(View.VISIBLE);
                        }

                        break;
                }

                dialog.cancel();
            }
        });
    }

    /**
     * Opens the screen in task mode. onStart reads the fromTask and tid extras to load the
     * sub-task.
     */
    public static void startFromTask(Context mContext, int tid, boolean fromTask, boolean isMainTask) {
        Intent intent = new Intent(mContext, PersonnelCollectActivity.class);
        intent.putExtra("fromTask", fromTask);
        intent.putExtra("tid", tid);
        intent.putExtra("isMainTask", isMainTask);
        mContext.startActivity(intent);
    }

    /**
     * Opens the screen without extras, so fromTask reads false and the free collection mode
     * applies.
     */
    public static void startSimple(Context mContext) {
        Intent intent = new Intent(mContext, PersonnelCollectActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Validates the phone field, then opens the dialer with a tel: URI. Exceptions, for example a
     * missing dialer app, are printed and not shown to the user.
     */
    private void dialPhone() {
        String phoneNumber = telNumEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNumber)) {
            showToast(R.string.hint_phone_number);
            return;
        }

        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            showToast(R.string.phone_format_unvalid);
            return;
        }

        try {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sex_string labels and writes the chosen label into sexText. buildCollectReport
     * later maps the literal 男 to "1" and anything else to "0".
     */
    private void showSexPicker(Context mContext) {
        final String[] years = getResources().getStringArray(R.array.sex_string);
        LinearLayout parent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(mContext, years, parent);
        dialog.setTitleVisible(false).show();
        dialog.setItemClickListener(new ListDialog.DialogItemListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                sexText.setText(years[position]);
                dialog.cancel();
            }
        });

    }

    /**
     * Opens the area picker with a fixed preset string passed as loadFilePath.
     * PersonnelPickerConfirmListener handles the confirmed selection.
     */
    private void showHjLocationPicker(Context mContext, int viewid, String loadFilePath) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.picker_hj_location, null);
        LinearLayout parent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final AreaPickerPopup dialog = new AreaPickerPopup(mContext, contentView, parent, loadFilePath);
        dialog.setConfirmClickListener(new PersonnelPickerConfirmListener(this, dialog));

        dialog.setTitle(getString(R.string.please_select_jg));

        dialog.setTitleVisible(true).show();
    }

    /**
     * Card captures use the portrait picker for non-ID certificate types and the alt picker for
     * type "1". Face captures call captureVideoLandscape with the same image path. Other request
     * codes do nothing.
     */
    void openCamera(int requestCode) {
        String path = StringUtils.getFilePath(StringUtils.FileType.IMAGE, currentPhotoName);
        if (requestCode == REQUEST_CARD_PHOTO) {
            if (!certificateType.equals("1")) {
                MediaPicker.capturePhotoPortrait(this, path, requestCode);
            } else {
                MediaPicker.capturePhotoAlt(this, path, requestCode);
            }

        } else if (requestCode == REQUEST_FACE_PHOTO) {
            MediaPicker.captureVideoLandscape(this, path, requestCode);
        }
    }

    /**
     * Every branch runs only on RESULT_OK, so canceled pickers and captures change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CARD_PHOTO) {
                // Commits the new card photo name only now, so a canceled capture keeps the
                // earlier card photo.
                carPhotoName = currentPhotoName;

                String photoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, currentPhotoName);
                if (certificateType.equals("1")) {
                    // Recognition is attempted only for ID cards whose photo passes the
                    // recognizability check. The switched controller later reports through
                    // onServiceConnected and onIDCardRecogCompleted.
                    if (StringUtils.isRecognizable(photoPath, StringUtils.CardType.IDCARD)) {
                        getReportUploader().switchMode(1);
                        showToast(R.string.doing_recognize);
                    } else {
                        showToast(R.string.cannot_recognize);
                    }

                }

                // The watermark is applied whether or not recognition ran. If watermarking fails,
                // the preview is not updated.
                if (StringUtils.addWatermark(this, photoPath, gpsString, currentAddress, "\u793a\u4f8b\u79d1\u6280", 0.02857142857142857)) {
                    showImage(carPhotoView, photoPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }

            } else if (requestCode == REQUEST_GPS) {
                if (!StringUtils.isGpsOpen(this)) {
                    StringUtils.promptOpenGps(this, getString(R.string.people_collect_need_gps), REQUEST_GPS, true);
                }

            } else if (requestCode == REQUEST_FACE_PHOTO) {
                // A new face photo makes any earlier background-check file id stale. Clearing it
                // makes checkBackground upload the new local file instead.
                cardPhotoFileId = null;
                facePhotoName = currentPhotoName;
                String photoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, facePhotoName);
                if (StringUtils.addWatermark(this, photoPath, gpsString, currentAddress, "\u793a\u4f8b\u79d1\u6280", 0.02857142857142857)) {
                    showImage(facePhotoView, photoPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }

            } else if (requestCode == REQUEST_CHECK_BACKGROUND) {
                // Keeps the file id returned by the background-check screen for reuse by
                // checkBackground and the report.
                cardPhotoFileId = data.getStringExtra("fileId");
            } else if (requestCode == REQUEST_LIVE_DETECT) {
                // liveDetected is set before the null check, so even an empty result routes the
                // next submit through verification.
                byte[] result = liveDetector.extractResultBytes(data);
                liveDetected = true;
                if (result != null) {
                    // Each live result gets a new timestamped file, then is compressed in place
                    // before it is previewed.
                    liveFacePhotoName = "personnelFacePhoto_" + System.currentTimeMillis() + ".jpg";
                    String picPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, liveFacePhotoName);
                    StringUtils.saveBytes(result, picPath);
                    if (StringUtils.compressImage(this, picPath, 100)) {
                        showImage(liveFacePhotoView, picPath);
                        showToast("照片采集成功");
                    } else {
                        showToast("照片采集失败");
                    }
                }
            } else if (requestCode == REQUEST_ADD_EFFECT) {
                // The add screen returns the effect as JSON. Parsed items go to the front of the
                // list, and an unsupported insert is only printed.
                String jsonData = data.getStringExtra("effect");
                if (!StringUtils.isEmpty(jsonData)) {
                    PersonalEffectInfo effectInfo = new Gson().fromJson(jsonData, PersonalEffectInfo.class);
                    if (effectInfo != null) {
                        try {
                            innerView.addFirstItem(effectInfo);
                        } catch (UnsupportedOperationException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == REQUEST_EDIT_EFFECT) {
                String jsonData = data.getStringExtra("effect");
                if (!StringUtils.isEmpty(jsonData)) {
                    PersonalEffectInfo effectInfo = new Gson().fromJson(jsonData, PersonalEffectInfo.class);
                    if (effectInfo != null) {
                        // Entries are matched by their flag value against the edited effect.
                        List<Object> items = innerView.getItems();
                        if (!items.isEmpty()) {
                            // 未找到相同标识时更新第一项
                            int targetIndex = 0;
                            for (int i = 0; i < items.size(); i++) {
                                PersonalEffectInfo info = (PersonalEffectInfo) items.get(i);
                                if (info != null && info.getFlag().equals(effectInfo.getFlag())) {
                                    targetIndex = i;
                                    break;
                                }
                            }
                            try {
                                innerView.updateItem(targetIndex, effectInfo);
                            } catch (UnsupportedOperationException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            } else if (requestCode == REQUEST_CAPTURE_RECORD) {
                // Watermarks the attachment captured at illegalReportPath and adds it as a type-0
                // capture record.
                if (StringUtils.addWatermark(this, illegalReportPath, gpsString, currentAddress, "\u793a\u4f8b\u79d1\u6280", 0.02857142857142857)) {
                    addCaptureRecord(0, illegalReportPath);
                } else {
                    showToast(R.string.photo_process_fail);
                }
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                // The picked image is copied under a new "illegalReport_" timestamped name before
                // watermarking, so the picked original file is never altered.
                String filePath = StringUtils.getPathFromUri(this, data.getData());
                if (StringUtils.isFileType(filePath, 0)) {
                    String ext = StringUtils.getFileExtension(filePath);
                    if (!StringUtils.isEmpty(ext)) {
                        illegalReportPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, "illegalReport_" + System.currentTimeMillis() + ext);
                        StringUtils.copyFile(new File(filePath), illegalReportPath);
                        if (StringUtils.addWatermark(this, illegalReportPath, gpsString, currentAddress, "\u793a\u4f8b\u79d1\u6280", 0.02857142857142857)) {
                            addCaptureRecord(0, illegalReportPath);
                        } else {
                            showToast(R.string.photo_process_fail);
                        }
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            }
        }

    }

    /**
     * Ignores a null view or empty path; otherwise Glide loads the file as a bitmap into the view.
     */
    private void showImage(ImageView imageView, String imagePath) {
        if (imageView == null || StringUtils.isEmpty(imagePath))
            return;
        GlideHelper.with(this).load((Object) imagePath).asBitmap().into(imageView);
    }

    /**
     * Builds the report, then inspects the bean carried by the request. A bean without a subject
     * (name plus ID) is skipped silently. Upload states 1, 4 and 5 count as an existing record and
     * are refused. Anything else is stored as a cache entry and the form is reset.
     */
    final void saveCache() {
        BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(buildCollectReport(), this);
        if (request != null) {
            CollectReportBean bean = request.fetchReportBean();
            if (bean != null && !StringUtils.isEmpty(bean.getSubject())) {
                int exist = bean.getUpload_report_state();
                if (exist == 1 || exist == 4 || exist == 5) {
                    showToast(R.string.collect_record_existed);
                } else {
                    bean.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
                    bean.setIsCache(1);
                    ContentDbManager.getInstance(this).saveCollectReport(bean);
                    showToast(R.string.add_cache_success);
                    resetForm();
                }

            }
        }
    }

    /**
     * If a record with the same file paths is already in upload state 1, only the progress dialog
     * is shown again. Otherwise, when sendOnce returns false, the dialog opens and the report
     * request runs on a RequestThread through a RequestDispatcher. Replies arrive in
     * handleResponse or onErrorResponse.
     */
    final void uploadReport() {
        CollectReportBean bean = buildCollectReport();
        if (bean != null) {
            if (ContentDbManager.getInstance(this).hasCollectFilePath(bean.getFilepaths())
                    && ContentDbManager.getInstance(this).getUploadStateByPath(bean.getFilepaths()) == 1) {
                StringUtils.logD("BaseActivity", "记录正在上传中，无需再创建新上传记录");
                startUpload(bean.getFilepaths(), true);
            } else {
                if (!recognizer.sendOnce()) {
                    startUpload(bean.getFilepaths(), true);
                    BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(bean, this);
                    RequestDispatcher dispatcher = new RequestDispatcher(this);
                    RequestThread thread = new RequestThread(this, dispatcher, request);
                    LoadDataManager.getInstance(this).execute(thread);
                }

            }
        }
    }

    /**
     * Gathers every form value into an UploadPersonnelBean, serializes it with Gson as the attach
     * data of a CollectReportBean, and sets action 172. handleResponse and onErrorResponse
     * recognize that action on reply. It only reads state and writes nothing back to the form.
     */
    private CollectReportBean buildCollectReport() {
        StringBuilder builder = new StringBuilder();

        String carPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, carPhotoName);
        if (new File(carPhotoPath).exists()) {
            builder.append(carPhotoPath);
        }

        StringBuffer attachFilePathBuffer = new StringBuffer();

        List<Object> attachItems = captureRecordView.getItems();

        // 最后一项是添加按钮，不计入附件
        if (attachItems != null && !attachItems.isEmpty()) {
            // The loop bound skips the final list item.
            for (int i = 0; i < attachItems.size() - 1; i++) {
                FileListAdapter.FileItem item = (FileListAdapter.FileItem) attachItems.get(i);
                if (item != null) {
                    String attachFilePath = item.getPath();
                    if (!StringUtils.isEmpty(attachFilePath)) {
                        attachFilePathBuffer.append(attachFilePath).append(",");
                    }
                }

            }
        }

        // The trailing comma is dropped and the attachments are appended after the card photo. For
        // example, card /img/p.jpg with records a.jpg and b.jpg gives attach "a.jpg,b.jpg" and
        // file paths "/img/p.jpg,a.jpg,b.jpg". Without a card photo, file paths are just
        // "a.jpg,b.jpg".
        if (attachFilePathBuffer.length() > 0) {
            attachFilePathBuffer = attachFilePathBuffer.deleteCharAt(attachFilePathBuffer.length() - 1);
            if (builder.length() > 0) {
                builder.append(",");
            }

            builder.append(attachFilePathBuffer);
        }

        String name = personNameEdit.getText().toString().trim();
        String idNumber = idcardEdit.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String residence = householdAddressText.getText().toString().trim();
        String nation = nationEdit.getText().toString().trim();
        String phone = telNumEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String currentResidence = residenceEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String transferAddress = transferAddressEdit.getText().toString().trim();
        String arrestSituation = arrestSituationEdit.getText().toString().trim();
        String disposeRemark = disposeRemarkEdit.getText().toString().trim();

        Gson mapper = new Gson();
        UploadPersonnelBean bean = new UploadPersonnelBean();
        bean.setFacePhotoPath(StringUtils.getFilePath(StringUtils.FileType.IMAGE, getFacePhotoName()));
        if (!StringUtils.isEmpty(cardPhotoFileId)) {
            bean.setCardPhoto(cardPhotoFileId);
        }
        if (new File(carPhotoPath).exists()) {
            bean.setCardPhotoPath(carPhotoPath);
        }
        bean.setCard(idNumber);
        bean.setPersonName(name);
        // Any sex text other than the literal 男, including an empty field, is sent as "0".
        if ("男".equals(sex)) {
            bean.setSex("1");
        } else {
            bean.setSex("0");
        }

        bean.setResidencet(residence);
        bean.setTelephone(phone);
        // The raw coordinates are converted to WGS-84 here. Both the gps string and collAddress
        // use the converted values, in longitude-then-latitude and lat/lon form respectively.
        LatLng targetLatLng = convertLocation(latitude, longitude);
        bean.setGps(targetLatLng.longitude + "," + targetLatLng.latitude);
        bean.setAddress(address);
        bean.setContents("");
        bean.setFilePaths(builder.toString());
        bean.setAttachFilePaths(attachFilePathBuffer.toString());
        // Collection and save times are shifted by the session's time offset, so they are not raw
        // device time.
        bean.setCollTime(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());
        bean.setCertificateType(certificateType);
        bean.setRemark(remark);
        bean.setCurrentResidence(currentResidence);
        Locations locations = new Locations();
        locations.setLat(targetLatLng.latitude);
        locations.setLon(targetLatLng.longitude);
        locations.setAddress(address);
        bean.setCollAddress(mapper.toJson(locations, Locations.class));
        bean.setSourceType(fromTask ? 1 : 0);

        DisposeResult result = new DisposeResult();
        result.setType(disposeType);
        result.setTransfer_to(transferAddress);
        result.setPerson_info(arrestSituation);
        result.setRemark(disposeRemark);

        bean.setDisposeResult(mapper.toJson(result, DisposeResult.class));

        List<Object> items = innerView.getItems();
        if (!items.isEmpty()) {
            // serializeNulls keeps null fields of each effect in the JSON as explicit nulls. The
            // list type comes from PersonalEffectListType.
            bean.setPersonalEffect(new GsonBuilder().serializeNulls().create().toJson(items, new PersonalEffectListType(this).getType()));
        }

        bean.setSource(fromTask ? 1 : 0);
        if (fromTask) {
            bean.setSubTaskId(subTaskId);
        }
        // Collection way 1 is recorded only when the front method is chosen and live verification
        // passed; every other case records 0.
        if (photoSide == TYPE_FRONT && detectPassed) {
            bean.setCollWays(1);
        } else {
            bean.setCollWays(0);
        }

        CollectReportBean reportBean = new CollectReportBean();
        reportBean.setCollect_type(AppConstants.OperationType.PERSONNEL_COLLECT.ordinal());
        reportBean.setUpload_report_state(0);
        reportBean.setSave_time(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());
        reportBean.setFilepaths(builder.toString().trim());
        reportBean.setUser(StringUtils.getUserName(this));
        reportBean.setGps_address(address);
        reportBean.setTaskCategory("info-collection");
        reportBean.setTaskSubCategory("people-info-collection");
        // The subject is the name followed by the ID number, for example "A" and "110" give
        // "A110". saveCache and checkBackground use the same name-plus-ID key to find existing
        // records.
        reportBean.setSubject(bean.getPersonName() + bean.getCard());
        reportBean.setAttachData(mapper.toJson(bean, UploadPersonnelBean.class));

        reportBean.setActionConstant(172);

        // Task reports also carry the sub-task id and a serialized commit bean for the
        // "people-info-collection" subcategory.
        if (fromTask) {
            String taskData = mapper.toJson(ReportManager.getInstance(this).createCommitBean(subTaskId, "people-info-collection"),
                    CommitTaskReportBean.class);
            reportBean.setTaskId(String.valueOf(subTaskId));
            reportBean.setTaskData(taskData);
        }

        return reportBean;
    }

    /**
     * Opens the progress dialog keyed by filePath. Its background button marks the stored record
     * as CACHE, and its cancel button marks it UPLOAD_CANCELED, both matched by the same path. The
     * load flag chooses between the collect-upload and face-photo messages.
     */
    private void startUpload(final String filePath, final boolean load) {
        DialogListener uploadBg = new DialogListener() {

            @Override
            public void onClick(View view) {
                uploadDialog.dismiss();
                ContentDbManager.getInstance(PersonnelCollectActivity.this).updateUploadStateForCollect(ContentDbManager.DataState.CACHE.ordinal(), filePath,
                        filePath);
            }
        };

        DialogListener cancelUpload = new DialogListener() {

            @Override
            public void onClick(View view) {
                uploadDialog.dismiss();
                ContentDbManager.getInstance(PersonnelCollectActivity.this).updateUploadStateForCollect(ContentDbManager.DataState.UPLOAD_CANCELED.ordinal(),
                        filePath, filePath);
            }
        };

        uploadDialog = createLoadingDialog(load ? getString(R.string.upload_collect_progress) : getString(R.string.upload_personnel_face_photo), 2,
                new String[]{getString(R.string.background_exec), getString(R.string.cancel)}, uploadBg, cancelUpload);
    }

    /**
     * Fetches the named constants with action 140 at high priority behind a loading dialog. The
     * reply is parsed in afterCrazyWork.
     */
    private void loadCertificateTypes(String constants) {
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener((RequestManager.RequestCallback) this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("constants", constants);
        String url = manager.appendMapParams(ApiClient.constantsAltUrl, params);
        BaseRequest req = new StringJsonRequest.Builder(this).setUrl(url).setLoadingText(getString(R.string.acquire_ongoing)).setShowLoading(true)
                .setAction(140).setListener(manager).setPriority(BaseRequest.Priority.HIGH).setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
        RequestManager.getInstance(this).startRequests(req);
    }

    /**
     * Dispatches on the action code set by each request. 255 is the cloud call, 140 the
     * certificate types, 138 the task details and 130 the task start. Replies are ignored once the
     * activity is finishing.
     */
    @Override
    public void afterCrazyWork(String result, int statusType, String url, int connCode, boolean isSuccess) {
        super.afterCrazyWork(result, statusType, url, connCode, isSuccess);
        if (!isFinishing()) {
            // A success with data true starts the countdown; data false shows a failure toast.
            // Unparseable JSON is only printed.
            if (connCode == 255) {
                if (isSuccess) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject prasedObject = new JSONObject(result);
                            if (prasedObject.getBoolean("success")) {
                                boolean data = prasedObject.getBoolean("data");
                                if (data) {
                                    showToast(R.string.cloud_call_success);
                                    countDownTimer.start();
                                } else {
                                    showToast(R.string.cloud_call_fail);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    String errorString = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(errorString) ? getString(R.string.cloud_call_fail) : errorString);
                }

            } else if (connCode == 140) {
                // The parsed list replaces the contents of an existing cached list instead of
                // swapping the object, then the picker opens.
                if (isSuccess) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject prasedObject = new JSONObject(result);
                            if (prasedObject.getBoolean("success")) {

                                Gson mapper = new Gson();
                                Type certificateTypeListType = new PersonnelCollectConstantTypeToken(this).getType();
                                List<ConstantBean> list = (List<ConstantBean>) mapper.fromJson(prasedObject.getJSONObject("data").getString("constants"),
                                        certificateTypeListType);
                                if (certificateTypes != null) {
                                    certificateTypes.clear();
                                    certificateTypes.addAll(list);
                                } else {
                                    certificateTypes = list;
                                }

                                showConstantPicker(this, certificateTypes, R.id.certificate_type_layout);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    String errorString = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(errorString) ? getString(R.string.acquire_fail) : errorString);
                }
            } else if (connCode == 138) {
                // The title is restored before the success check, so it stops showing the loading
                // text even on failure.
                tvMiddleTitle.setText(getString(R.string.personnel_collect));
                if (isSuccess) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject prasedObject = new JSONObject(result);
                            if (prasedObject.getBoolean("success")) {
                                TaskMainInfo mainInfo = new Gson().fromJson(prasedObject.getString("data"), TaskMainInfo.class);
                                if (mainInfo != null) {
                                    taskInfo = mainInfo.getTask();
                                    showTaskInfo(mainInfo.getTask());
                                    // A sub-task still in "not-executed" is marked as started,
                                    // unless statusType is 1.
                                    if (mainInfo != null && mainInfo.getSubTask() != null && mainInfo.getSubTask().getExecStatus().equals("not-executed")
                                            && statusType != 1) {
                                        StringUtils.updateTaskStatus(this, subTaskId);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    String errorString = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(errorString) ? getString(R.string.acquire_task_info_fail) : errorString);
                }

            } else if (connCode == 130) {
                // Failures show a toast, and taskStarted is set either way.
                if (!isSuccess) {
                    String errorString = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(errorString) ? getString(R.string.start_task_fail) : errorString);
                }

                taskStarted = true; // 任务已启动，之后不再重新加载任务详情
            }
        }
    }

    /**
     * Does nothing for an empty phone. Otherwise it posts the number as a form request with action
     * 255, which the 255 branch of afterCrazyWork handles.
     */
    private void cloudCall(String phone) {

        if (!StringUtils.isEmpty(phone)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("phone", phone));
            RequestManager manager = RequestManager.getInstance(this);
            manager.setListener((RequestManager.RequestCallback) this);
            String url = manager.appendListParams(ApiClient.cloudCallUrl, params);
            BaseRequest req = new StringJsonRequest.Builder(this).setUrl(url).setLoadingText(getString(R.string.cloud_calling)).setAction(255)
                    .setListener(manager).setMethod(BaseRequest.HttpMethod.FORM.ordinal()).setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
            RequestManager.getInstance(this).startRequests(req);
        }
    }

    /**
     * Shows the profile block and binds the task. Taps come back through onProfileItemClick.
     */
    private void showTaskInfo(TaskListResult result) {
        if (result != null) {
            profileLayout.setVisibility(View.VISIBLE);
            taskProfiler.setProfileItemListener(this);
            taskProfiler.bindResult(result);
        }
    }

    /**
     * Reads only the first two listeners, so every caller must pass at least two.
     */
    private ConfirmDialogBuilder createLoadingDialog(String message, int buttonCount, String[] buttonTexts, DialogListener... listeners) {
        return loadingDialog(message, buttonCount, buttonTexts, listeners[0], listeners[1]);
    }

    /**
     * Splits the comma-separated paths and names each upload after the text following the last
     * slash, for example "/img/a.jpg" becomes "a.jpg". Empty entries are skipped. Subject and
     * attach data are filled only when dataMap holds an UploadPersonnelBean under "result". The
     * worker runs with broadcasts disabled.
     */
    private void uploadPersonnelFiles(String filePaths, Map<String, Object> dataMap) {
        if (!StringUtils.isEmpty(filePaths)) {
            List pathList = StringUtils.splitToList(filePaths, ",");
            if (!pathList.isEmpty()) {
                List<FileUploadInfo> uploadInfos = new ArrayList<FileUploadInfo>();
                for (String path : (List<String>) pathList) {
                    if (!StringUtils.isEmpty(path)) {
                        FileUploadInfo info = new FileUploadInfo();
                        info.setFileName(path.substring(path.lastIndexOf("/") + 1, path.length()));
                        info.setFilePath(path);
                        uploadInfos.add(info);
                    }
                }
                CollectReportBean bean = new CollectReportBean();
                bean.setCollect_type(AppConstants.OperationType.PERSONNEL_COLLECT.ordinal());
                bean.setUpload_report_state(0);
                bean.setSave_time(System.currentTimeMillis());
                bean.setFilepaths(filePaths);
                bean.setUploadInfos(uploadInfos);
                UploadPersonnelBean personnelBean = (UploadPersonnelBean) dataMap.get("result");
                if (personnelBean != null) {
                    bean.setSubject(personnelBean.getPersonName() + personnelBean.getCard());
                    bean.setAttachData(new Gson().toJson(personnelBean, UploadPersonnelBean.class));
                }
                UploadTaskWorker worker = new UploadTaskWorker(this, bean, dataMap);
                worker.setBroadcastEnabled(false);
                LoadDataManager.getInstance(this).execute(worker);
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast, returning false.
     * The ID-number format check applies only to type "1". True is returned only when all checks
     * pass and the card photo file exists on disk.
     */
    private boolean validateForm() {
        boolean valid = false;
        String idNumber = idcardEdit.getText().toString().trim();
        if (StringUtils.isEmpty(idNumber)) {
            showToast(R.string.please_input_idcard);
        } else if (certificateType.equals("1") && !StringUtils.isIdCardNumber(idNumber)) {
            showToast(R.string.iccard_number_fornat_error);
        } else if (StringUtils.isEmpty(personNameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_personnel_name);
        } else if (StringUtils.isEmpty(sexText.getText().toString().trim())) {
            showToast(R.string.please_input_sex);
        } else if (StringUtils.isEmpty(householdAddressText.getText().toString().trim())) {
            showToast(R.string.please_input_hj_address);
        } else {
            String phone = telNumEdit.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                showToast(R.string.hint_phone_number);
            } else if (!StringUtils.isPhoneNumber(phone)) {
                showToast(R.string.phone_format_unvalid);
            } else if (StringUtils.isEmpty(addressEdit.getText().toString().trim())) {
                showToast(R.string.cant_locate_collect_address);
            } else if (StringUtils.isEmpty(residenceEdit.getText().toString().trim())) {
                showToast(R.string.please_input_personnel_residence);
            } else {
                String remark = remarkEdit.getText().toString().trim();
                // Remarks longer than 50 characters are refused; 50 passes and 51 fails.
                if (!StringUtils.isEmpty(remark) && remark.length() > 50) {
                    showToast(R.string.remark_over_limit);
                } else {
                    if (disposeType.equals("2")) {
                        if (StringUtils.isEmpty(transferAddressEdit.getText().toString().trim())) {
                            showToast(R.string.please_input_personnel_transfer);
                            return valid;
                        }
                        if (StringUtils.isEmpty(arrestSituationEdit.getText().toString().trim())) {
                            showToast(R.string.please_input_personnel_situation);
                            return valid;
                        }
                    }
                    // The photo check uses the card photo name, so validation fails until a card
                    // capture has succeeded.
                    String carPhotoPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, carPhotoName);
                    if (!TextUtils.isEmpty(carPhotoPath)) {
                        if (!new File(carPhotoPath).exists()) {
                            showToast(R.string.please_provide_personnel_photo_face_file);
                        } else {
                            valid = true;
                        }
                    } else {
                        showToast(R.string.please_provide_personnel_photo_face_file);
                    }
                }
            }
        }
        return valid;
    }

    /**
     * If a record for the same face photo path and name-plus-ID subject is already in upload state
     * 1, only the dialog is reopened. Otherwise a CHECK_BACKGROUND record with action 226 is
     * built. It reuses cardPhotoFileId when present and otherwise uploads the local face photo.
     * The request runs through an UploadRequestExecutor, and the 226 branch of handleResponse
     * reads the reply.
     */
    private void checkBackground(String idNumber, final String name) {

        final String picPath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, getFacePhotoName());

        if (ContentDbManager.getInstance(this).hasCollectRecord(picPath, name + idNumber)
                && ContentDbManager.getInstance(this).getUploadStateByPathAndSubject(picPath, name + idNumber) == 1) {
            StringUtils.logD("BaseActivity", "记录正在上传中，无需再创建新上传记录");
            startUpload(picPath, false);
        } else {
            CheckBackBean checkBackBean = new CheckBackBean();
            checkBackBean.setName(name);
            checkBackBean.setCard(idNumber);
            CollectReportBean bean = new CollectReportBean();
            bean.setCollect_type(AppConstants.OperationType.CHECK_BACKGROUND.ordinal());
            bean.setUpload_report_state(0);
            bean.setSave_time(System.currentTimeMillis());
            bean.setUser(StringUtils.getUserName(this));
            if (!StringUtils.isEmpty(cardPhotoFileId)) {
                checkBackBean.setFileId(cardPhotoFileId);
            } else {
                bean.setFilepaths(picPath);
                checkBackBean.setFilePath(picPath);
            }

            bean.setSubject(name + idNumber);

            bean.setAttachData(new Gson().toJson(checkBackBean, CheckBackBean.class));

            bean.setActionConstant(226);

            startUpload(picPath, false);

            BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(bean, this);
            UploadRequestExecutor executor = new UploadRequestExecutor(this);
            RequestThread thread = new RequestThread(this, executor, request);
            LoadDataManager.getInstance(this).execute(thread);
        }

    }

    /**
     * Missing values are replaced with the can't-recognize text for display only. The form fields
     * were already filled by onIDCardRecogCompleted.
     */
    private void showRecognizeResult(String idCard, String name, String sex) {
        String recognizeTipFormat = getString(R.string.cant_recognize);

        idCard = StringUtils.isEmpty(idCard) ? recognizeTipFormat : idCard;
        name = StringUtils.isEmpty(name) ? recognizeTipFormat : name;
        sex = StringUtils.isEmpty(sex) ? recognizeTipFormat : sex;

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.please_check_info));
        dialog.setButtonCount(3);
        dialog.setMessage(getString(R.string.check_info_format1, name, idCard, sex));
        dialog.setLeftText(getString(R.string.change));
        dialog.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 编辑
                idcardEdit.requestFocus();
                dialog.cancel();
            }
        });
        dialog.setRightText(getString(R.string.capture_again));
        dialog.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重拍
                dialog.cancel();
                // A retake reuses currentPhotoName, so the new capture overwrites the same file.
                openCamera(REQUEST_CARD_PHOTO);
            }
        });
        dialog.setOnMiddleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查背景
                dialog.cancel();
                checkBackground(idcardEdit.getText().toString().trim(), personNameEdit.getText().toString().trim());
            }
        });

        dialog.showDialog();

    }

    private LatLng convertLocation(double latitude, double longitude) {
        return CoordinateConverter2.toWgs84LatLng(new LatLng(latitude, longitude));
    }

    /**
     * Forward geocoding is never requested, so this result is ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
        // DO NOTHING
    }

    /**
     * Stores a non-empty address and routes it through the handler message. Failures are only
     * logged.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            StringUtils.logI("BaseActivity", "onGetReverseGeoCodeResult callback address = " + result.getAddress());
            if (!StringUtils.isEmpty(result.getAddress())) {
                currentAddress = result.getAddress();
                sendAddressMessage(currentAddress);
            }
        } else {
            StringUtils.logI("BaseActivity", "error str = " + (result == null ? null : result.error));
        }
    }

    /**
     * Updates the raw coordinates and gpsString on every fix. An empty address triggers a
     * reverse-geocode request, whose result arrives later in onGetReverseGeoCodeResult.
     */
    @Override
    public void onLocationDataChange(BDLocation location) {
        StringUtils.logD("BaseActivity",
                "onLocation Data change location = " + location.getAddrStr() + " gps = " + location.getLongitude() + "," + location.getLatitude());
        String address;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        gpsString = longitude + "," + latitude;
        // Both location types read the same address field.
        if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            address = location.getAddrStr();
        } else {
            address = location.getAddrStr();
        }

        if (StringUtils.isEmpty(address)) {
            LatLng ll = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        }

        // The message is sent even when the address is empty; onDeliveryMessage ignores empty
        // addresses.
        sendAddressMessage(address);

    }

    /**
     * Posts the address to the ServiceHelper handler. It returns to this activity through
     * onDeliveryMessage, which updates the address field.
     */
    private void sendAddressMessage(String address) {
        ServiceHelper.getInstance(this).getHandler().obtainMessage(MSG_LOCATION_ADDRESS, address).sendToTarget();
    }

    /**
     * Accepts only messages tagged with this class name and the address code. A non-empty address
     * replaces both currentAddress and the address field.
     */
    @Override
    public void onDeliveryMessage(Map<String, Object> msgMap) {
        super.onDeliveryMessage(msgMap);
        if (!isFinishing()) {
            String className = (String) msgMap.get("class_name");
            if (className.equals(PersonnelCollectActivity.class.getName()) && (Integer) msgMap.get("what") == MSG_LOCATION_ADDRESS) {
                Object obj = msgMap.get("obj");
                if (obj != null) {
                    String address = (String) obj;
                    if (!StringUtils.isEmpty(address)) {
                        currentAddress = address;
                        addressEdit.setText(currentAddress);
                    }

                }
            }

        }
    }

    /**
     * Restores every field, list and photo preview to its starting state after a successful cache
     * or upload. The add item for capture records is added again after clearing.
     */
    private void resetForm() {
        personNameEdit.setText("");
        idcardEdit.setText("");
        sexText.setText("男");
        householdAddressText.setText("");
        telNumEdit.setText("");
        nationEdit.setText("");
        residenceEdit.setText("");
        remarkEdit.setText("");
        transferAddressEdit.setText("");
        arrestSituationEdit.setText("");
        disposeRemarkEdit.setText("");
        disposeResultText.setText(R.string.dispose_person_no_suspicion);
        transferAddressLayout.setVisibility(View.GONE);
        arrestSituationLayout.setVisibility(View.GONE);
        transferAddressDivider.setVisibility(View.GONE);
        arrestSituationDivider.setVisibility(View.GONE);
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.idcard_demo_img)).centerCrop().into(carPhotoView);

        certificateType = "1";
        certificateTypeText.setText(StringUtils.getCertificateTypeName(certificateType));

        innerView.clearItems();
        captureRecordView.clearItems();
        FileListAdapter.FileItem item = new FileListAdapter.FileItem();
        item.setPath(ADD_THUMB_FLAG);
        item.setType(0);
        captureRecordView.addFirstItem(item);

        disposeType = "1";

        // Fresh timestamped names keep later captures from reusing the files that belong to the
        // record just saved.
        carPhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
        facePhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";
        cardPhotoFileId = null;
        liveFacePhotoName = "personnelPhoto_" + System.currentTimeMillis() + ".jpg";

        GlideHelper.with(this).load(Integer.valueOf(R.drawable.recent_photo)).centerCrop().into(facePhotoView);
        GlideHelper.with(this).load(Integer.valueOf(R.drawable.register_img03)).centerCrop().into(liveFacePhotoView);
    }

    /**
     * Stops location updates, detaches the dispatcher listener, destroys the geocoder, recycles
     * photo views and cancels the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        endLocation();
        LocationDispatcher.getInstance(this).clearListener();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = null;

        StringUtils.recycleImageView(carPhotoView);
        StringUtils.recycleImageView(facePhotoView);
        if (certificateTypes != null) {
            certificateTypes.clear();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The field is tested directly so that cleanup does not create a controller through the
        // getter.
        if (reportUploader != null) {
            getReportUploader().unbindAll();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean isCache) {
        super.onRefreshHttpRequest(isCache);
    }

    /**
     * Lists the task's leaders when task details are loaded. Choosing one only closes the dialog.
     */
    private void showLeaderPicker() {
        if (taskInfo != null) {
            final ListDialog dialog = new ListDialog(this, new LeaderListAdapter(this, taskInfo.getLeaderList()), null);
            dialog.setTitleVisible(false).show();
            dialog.setItemClickListener(new ListDialog.DialogItemListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Tag 1 opens the task map with request code 2105, tag 2 lists leaders and tag 4 shows the
     * task's uploaded files. Nothing happens before the task details load.
     */
    @Override
    public void onProfileItemClick(int tag) {
        StringUtils.logD("BaseActivity", "onItem click cell tag = " + tag);
        if (taskInfo != null) {
            if (tag == 1) {
                TaskMapHelper helper = new TaskMapHelper(this, taskInfo.getCategory(), taskInfo.getSubCategory(), "", false);
                helper.buildMarkerJson(taskInfo);
                helper.openMap(2105);
            } else if (tag == 2) {
                showLeaderPicker();
            } else if (tag == 4 && taskInfo != null) {
                StringUtils.showFileUploads(this, taskInfo.getFileUploads());
            }

        }
    }

    /**
     * Deletes the temporary recognition image, then fills only the values that came back
     * non-empty. Sex is accepted only as 男 or 女. The confirmation dialog is skipped when the
     * activity is finishing.
     */
    @Override
    public void onIDCardRecogCompleted(String name, String idCard, String sex, int statusCode) {
        File captureFile = new File(StringUtils.getFilePath(StringUtils.FileType.RECOGNIZE, "idcard_recognize.jpg"));
        if (captureFile.exists()) {
            captureFile.delete();
        }

        if (!StringUtils.isEmpty(idCard)) {
            idcardEdit.setText(idCard);
        }

        if (!StringUtils.isEmpty(name)) {
            personNameEdit.setText(name);
        }

        if (!StringUtils.isEmpty(sex) && ("男".equals(sex) || "女".equals(sex))) {
            sexText.setText(sex);
        }

        if (!isFinishing()) {
            showRecognizeResult(idCard, name, sex);
        }

    }

    @Override
    public void onCarRecogCompleted(String carNumber, String carInfo) {
        // DO NOTHING
    }

    /**
     * Service code 1 starts ID-card recognition on the controller switched into that mode after
     * the card photo was taken.
     */
    @Override
    public void onServiceConnected(int serviceCode) {
        if (serviceCode == 1) {
            getReportUploader().recognizeIdCard();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Closes the progress dialog and resets the guard before choosing a message. The retries value
     * selects the phase: 2 for file upload status codes, 3 for task commit, and anything else for
     * the action result (172 collect upload, 226 background check). An ErrorResult message is
     * preferred when present.
     */
    @Override
    public void onErrorResponse(BaseLogicException error, int retries, int extra, String url, int connCode) {
        dismissUploadDialog();
        recognizer.reset();
        if (error != null) {
            TimedResult timedResult = error.getResponse();
            if (timedResult == null) {
                showToast(getString(R.string.commit_upload_fail));
            } else {
                @SuppressWarnings("unchecked")
                Map<String, Object> resultMap = (Map<String, Object>) (timedResult.payload);
                if (resultMap == null || resultMap.get("state") == null) {
                    showToast(getString(R.string.commit_upload_fail));
                } else {
                    if (!(Boolean) resultMap.get("state")) {
                        switch (retries) {
                            case 2:
                                int status1 = (Integer) resultMap.get("status");
                                if (status1 == 7020) {
                                    showToast(R.string.upload_collect_fali);
                                } else if (status1 == 7008) {
                                    ErrorResult result = (ErrorResult) resultMap.get("result");
                                    if (result != null) {
                                        showToast(result.getMsg());
                                    } else {
                                        showToast(R.string.upload_collect_fali);
                                    }

                                } else if (status1 == 7005) {
                                    showToast(R.string.file_modified);
                                } else if (status1 == 7014) {
                                    showToast(R.string.network_invalid);
                                } else if (status1 == 7007) {
                                    showToast(R.string.filepath_unexist);
                                }
                                break;

                            case 3:
                                if (resultMap.get("result") != null) {
                                    ErrorResult result = (ErrorResult) resultMap.get("result");
                                    if (result != null) {
                                        showToast(result.getMsg());
                                    } else {
                                        showToast(R.string.commit_task_fail);
                                    }
                                }
                                break;

                            default:
                                if (resultMap.get("result") != null) {
                                    int action = (Integer) resultMap.get("action");
                                    ErrorResult result = (ErrorResult) resultMap.get("result");
                                    if (result != null) {
                                        showToast(result.getMsg());
                                    } else {
                                        if (action == 172) {
                                            showToast(R.string.upload_collect_fali);
                                        } else if (action == 226) {
                                            showToast(R.string.check_background_fail);
                                        }
                                    }
                                }
                                break;

                        }

                    }
                }
            }

        } else {
            showToast(getString(R.string.commit_upload_fail));
        }

    }

    /**
     * Runs only for payloads whose "state" is true. Retries 2 carries upload progress: status 7002
     * with a progress value, or 7001 shown as 100. Retries 3 is the task commit, which closes the
     * screen in task mode.
     */
    public void handleResponse(Map<String, Object> payload, int retries, int extra, String url, int connCode) {
        recognizer.reset();
        if (payload != null && payload.get("state") != null && (Boolean) payload.get("state")) {
            switch (retries) {
                case 2:
                    int status1 = (Integer) payload.get("status");
                    if (status1 == 7002) {
                        int progress = (Integer) payload.get("progress");
                        updateProgress(progress);
                    } else if (status1 == 7001) {

                        updateProgress(100);

                    }
                    break;
                case 3:
                    dismissUploadDialog();
                    if (fromTask) {
                        showToast(R.string.task_report_commit_success);
                        finish();
                    }
                    break;

                // For action 172 the upload succeeded and the form is reset. For action 226 the
                // background check passed only when the ID check status is 1 and pairresult is 0,
                // which resumes submission through doSubmit. The isCache flag chooses between the
                // two message variants.
                default:
                    dismissUploadDialog();
                    if (payload.get("result") != null) {
                        int action = (Integer) payload.get("action");
                        if (action == 172) {
                            showToast(R.string.upload_collect_success);
                            resetForm();
                        } else if (action == 226) {
                            CollectionPersons person = (CollectionPersons) payload.get("result");
                            if (person == null) {
                                showToast(R.string.check_background_fail);
                                return;
                            }

                            // The returned card photo id is kept even when the check fails, so a
                            // later check or report can reuse it.
                            cardPhotoFileId = person.getCardPhoto();

                            if (person.getIdCheckStatus() != null) {
                                if (person.getIdCheckStatus() != 1) {
                                    showToast(isCache ? R.string.not_same_one2 : R.string.not_same_one);
                                } else if (person.getPairresult() != null && person.getPairresult() == 0) {
                                    doSubmit(true);
                                } else {
                                    showToast(isCache ? R.string.not_pair2 : R.string.not_pair);
                                }
                            } else {
                                showToast(R.string.check_background_fail2);
                            }

                        }

                    }
                    break;

            }
        }

    }

    /**
     * Ignored when no progress dialog exists.
     */
    private void updateProgress(int progress) {
        if (uploadDialog != null) {
            uploadDialog.onProgress(progress);
        }
    }

    /**
     * Capture records are inserted with addFirstItem, and an unsupported insert is only printed.
     */
    private void addCaptureRecord(int type, String path) {
        FileListAdapter.FileItem item = new FileListAdapter.FileItem();
        item.setType(type);
        item.setPath(path);
        try {
            captureRecordView.addFirstItem(item);
        } catch (UnsupportedOperationException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lists the capture choices. PersonnelAttachChooserListener sets up the capture or pick, whose
     * result returns under REQUEST_CAPTURE_RECORD or REQUEST_PICK_IMAGE.
     */
    public void showCaptureMenu(Context context) {
        final String[] items = getResources().getStringArray(R.array.car_collect_capture_array);
        LinearLayout parent = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
        final ListDialog dialog = new ListDialog(context, items, parent);
        dialog.setTitleVisible(false).show();
        dialog.setOnItemClickListener(new PersonnelAttachChooserListener(this, dialog, context));

    }

    /**
     * Starts the gallery picker from the given activity, so the result reaches that activity's
     * onActivityResult under REQUEST_PICK_IMAGE.
     */
    public void pickImage(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Parent 2 is the personal-effects list and parent 3 the capture-record grid. Edits send the
     * item as JSON to the effect screen, deletions remove the item in place, and a missing file
     * stops the image viewer with a toast.
     */
    @Override
    public void onChildClick(int parendId, int subId, Object object) {
        if (parendId == 2) { // 随身物品
            if (subId == R.id.add) {
                // 添加随身物品信息
                AddPersonalEffectsInfoActivity.start2(this, null, REQUEST_ADD_EFFECT);
            } else if (subId == R.id.edit) {
                Gson mapper = new Gson();
                String jsonData = mapper.toJson(object, PersonalEffectInfo.class);
                AddPersonalEffectsInfoActivity.start2(this, jsonData, REQUEST_EDIT_EFFECT);
            } else if (subId == R.id.delete) {
                try {
                    innerView.removeItem(object);
                } catch (UnsupportedOperationException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (parendId == 3) { // 捕获记录
            if (subId == R.id.item) {
                if (object != null) {
                    FileListAdapter.FileItem item = (FileListAdapter.FileItem) object;
                    if (!StringUtils.isEmpty(item.getPath())) {
                        if (item.getPath().equals(ADD_THUMB_FLAG)) {
                            // 添加
                            showCaptureMenu(this);
                        } else {
                            File file = new File(item.getPath());
                            if (!file.exists()) {
                                showToast(R.string.file_unexit);
                                return;
                            }
                            // 查看照片
                            StringUtils.viewImage(this, item.getPath());
                        }

                    }

                }
            } else if (subId == R.id.delete) {
                try {
                    captureRecordView.removeItem(object);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onItemClick2(int subId, Object item) {

    }

    /**
     * Binds rows for both lists and wires their click handlers directly. For effects, type "2"
     * uses the bank-card label and number format. Types "1", "3" and "4" use their own labels with
     * the model-number format, and empty values show the none text.
     */
    @Override
    public void onItemViewConvert(final int parendId, ViewHolder holder, final Object item) {
        if (holder != null && item != null) {
            if (parendId == 2) {
                TextView effectType = (TextView) holder.findView(R.id.effect_type);
                TextView modelNumber = (TextView) holder.findView(R.id.model_number);
                TextView personalEffectRemark = (TextView) holder.findView(R.id.remark);
                TextView deleteText = (TextView) holder.findView(R.id.delete);
                TextView editText = (TextView) holder.findView(R.id.edit);

                PersonalEffectInfo info = (PersonalEffectInfo) item;
                if (info.getType().equals("2")) {
                    effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_bank_card)));
                    if (StringUtils.isEmpty(info.getPro_value())) {
                        modelNumber.setText(getString(R.string.bank_card_format, getString(R.string.temporary_no)));
                    } else {
                        modelNumber.setText(getString(R.string.bank_card_format, info.getPro_value()));
                    }
                } else {
                    if (info.getType().equals("1")) {
                        effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_phone)));
                    } else if (info.getType().equals("3")) {
                        effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_package)));
                    } else if (info.getType().equals("4")) {
                        effectType.setText(getString(R.string.effect_type__format, getString(R.string.effects_type_computer)));
                    }

                    if (StringUtils.isEmpty(info.getPro_value())) {
                        modelNumber.setText(getString(R.string.model_number_format, getString(R.string.temporary_no)));
                    } else {
                        modelNumber.setText(getString(R.string.model_number_format, info.getPro_value()));
                    }

                }
                if (StringUtils.isEmpty(info.getRemark())) {
                    personalEffectRemark.setText(getString(R.string.remark_format, getString(R.string.temporary_no)));
                } else {
                    personalEffectRemark.setText(getString(R.string.remark_format, info.getRemark()));
                }
                editText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 编辑
                        Gson mapper = new Gson();
                        String jsonData = mapper.toJson(item, PersonalEffectInfo.class);
                        AddPersonalEffectsInfoActivity.start2(PersonnelCollectActivity.this, jsonData, REQUEST_EDIT_EFFECT);
                    }
                });

                deleteText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除
                        try {
                            innerView.removeItem(item);
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (parendId == 3) { // 捕获记录
                RelativeLayout itemLayout = (RelativeLayout) holder.findView(R.id.item);
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            FileListAdapter.FileItem item1 = (FileListAdapter.FileItem) item;
                            if (!StringUtils.isEmpty(item1.getPath())) {
                                if (item1.getPath().equals(ADD_THUMB_FLAG)) {
                                    // 添加
                                    showCaptureMenu(PersonnelCollectActivity.this);
                                } else {
                                    File file = new File(item1.getPath());
                                    if (!file.exists()) {
                                        showToast(R.string.file_unexit);
                                        return;
                                    }
                                    // 查看照片
                                    StringUtils.viewImage(PersonnelCollectActivity.this, item1.getPath());
                                }

                            }

                        }
                    }
                });
                ImageView imageView = (ImageView) holder.findView(R.id.thumb);
                ImageView deleteImageView = (ImageView) holder.findView(R.id.delete);
                ImageView videoPlayView = (ImageView) holder.findView(R.id.thumb_play);
                videoPlayView.setVisibility(View.GONE);

                deleteImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除
                        try {
                            captureRecordView.removeItem(item);
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // For the sentinel item the add icon is drawn and delete is hidden. Other items
                // show delete and load a thumbnail only if the file still exists.
                FileListAdapter.FileItem item1 = (FileListAdapter.FileItem) item;
                if (item1 != null) {
                    String imagePath = item1.getPath();
                    if (!StringUtils.isEmpty(imagePath)) {
                        if (imagePath.equals(ADD_THUMB_FLAG)) {
                            deleteImageView.setVisibility(View.GONE);
                            GlideHelper.with(this).load(Integer.valueOf(R.drawable.temp_add)).into(imageView);
                        } else {
                            deleteImageView.setVisibility(View.VISIBLE);
                            File file = new File(imagePath);
                            if (file.exists()) {
                                GlideHelper.with(this).load(Uri.fromFile(file)).into(imageView);
                            }

                        }
                    }

                }

            }
        }

    }

    /**
     * Only a passed verification acts. It resubmits with rerec false so validation runs without
     * starting verification again. A failed result changes nothing.
     */
    @Override
    public void onDetectFinished(boolean result) {
        if (result) {
            StringUtils.logD("BaseActivity", "on Detect result == " + result);
            detectPassed = true;
            submit(isCache, false);
        }
    }

    private Button checkBackgroundBtn;

}
