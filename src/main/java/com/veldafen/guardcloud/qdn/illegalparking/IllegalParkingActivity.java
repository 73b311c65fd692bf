/*
 * Runs the three-photo illegal parking capture screen: the user shoots a near front view, a far
 * front view and a far rear view, each stamped with a watermark and saved as a local record, then
 * uploads the set or keeps it as a cache entry. The photo paths live in three static fields and
 * are joined as "frontClose,frontAll,backAll"; every ContentDbManager lookup and delete uses that
 * joined string as its key. onCreate restores a recent unfinished record. A click on an angle goes
 * through onclickEvent, showAnglePop and actionCapture to the camera, and onActivityResult
 * watermarks the photo, saves the record and starts a countdown. The comeFrom extra selects
 * direct, 110 dispatch or cache-record mode, which changes the visible controls, the watermark
 * text and the checks that apply. Upload results arrive in onResponse and onErrorResponse, which
 * reset the RequestGuard whose sendOnce result gates each commit.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FileUploadInfo;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.guardcloud.resources.BaseActivity;
import com.veldafen.guardcloud.resources.CacheRecordActivity;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.RecognitionController;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.UploadTaskWorker;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.net.request.callback.RequestCallbacks;
import com.veldafen.ui.PoliceEE110Frame;
import com.veldafen.ui.PopupMenu;
import com.veldafen.util.DeviceUtils;
import com.veldafen.util.GlideHelper;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.DialogListener;
import com.veldafen.dialog.ListDialog;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 路边停车违规采集
 */
public class IllegalParkingActivity extends BaseActivity implements RecognitionController.ServiceResultListener,
        RequestCallbacks.ErrorListener<Map<String, Object>>, PoliceEE110Frame.PoliceFrameListener {
    public static final String TAG = IllegalParkingActivity.class.getSimpleName();
    
    /**
     * Position index of the near front photo. updateImg, saveTempIllegal, returnPosition,
     * handleCountDown and saveShowTip use the values 0, 1 and 2 with the same meaning, so all of
     * them must stay in step.
     */
    private static final int POSITIVE_CLOSE_POSITION = 0;
    
    /**
     * Position index of the far front photo, value 1. It is also the angleType that saveShowTip
     * expects for this angle.
     */
    private static final int POSITIVE_ALL_POSITION = 1;
    
    /**
     * Position index of the far rear photo, value 2. It is also the value that fillOldReport reads
     * back from getLastSelectPos.
     */
    private static final int BACK_ALL_POSITION = 2;
    
    /**
     * Spacing between captures in milliseconds: 10 * 1000 = 10,000. setCountDownDuration clamps
     * every countdown to at most this value, and fillOldReport resumes a countdown only when the
     * stored record is younger than this.
     */
    public static final int INTERVAL = 10 * 1000;
    
    public static final int INTERVAL_INSECOND = 10;
    
    /**
     * Age limit in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, which is two hours. fillOldReport
     * applies it to the age of a stored record, and actionCommit and actionCache apply it to each
     * photo's lastModified time.
     */
    public static final int LIMIT_INTERVAL = 2 * 60 * 60 * 1000;
    
    /** 直接打开 */
    public static final int ORIGINAL_SOURCE = 0;
    
    /** 110接处警打开 */
    public static final int PLACE_110_SOURCE = 1;
    
    /** 缓存记录打开 */
    public static final int PLACE_CACHE_SOURCE = 2;
    
    /**
     * Path of the near front photo. The field is static, so its value is shared by every instance
     * of this activity and outlives one instance until clearVars or a new capture resets it. An
     * empty string means no photo has been taken.
     */
    public static String FRONT_CLOSE_PATH = "";
    
    public static String FRONT_ALL_PATH = "";
    
    public static String BACK_ALL_PATH = "";
    
    /**
     * Request code for the near front camera launch. onActivityResult uses it to decide which
     * static path receives tempImgName.
     */
    public static final int FRONT_CLOSE_CAPTURE = 1101;
    
    public static final int FRONT_ALL_CAPTURE = 1102;
    
    public static final int BACK_ALL_CAPTURE = 1103;
    
    /**
     * Request code for MapActivity. Its "loads" result is parsed by fillLocation(String).
     */
    public static final int ENTER_MAP_REQ = 1104;
    
    /**
     * Created once when the class loads, so every report built by saveTempIllegal in the same
     * process carries the same value.
     */
    public static final String uuid = UUID.randomUUID().toString();
    
    RelativeLayout front_close;
    
    RelativeLayout front_all;
    
    RelativeLayout back_all;
    
    ImageView front_close_img;
    
    ImageView front_all_img;
    
    ImageView back_all_img;
    
    RelativeLayout notice_layout;
    
    ImageView frontCloseImgAnim;
    
    ImageView frontAllImgAnim;
    
    ImageView backAllImgAnim;
    
    LinearLayout select_load_layout;
    
    TextView mainLoad;
    
    TextView subLoad;
    
    TextView timeText;
    
    IllegalParkBean illegalParkBean;
    
    /**
     * Resource id of the angle that owns the running countdown. handleCountDown sets it, and
     * onclickEvent compares it with the clicked angle while countdownOngoing is true. clearVars
     * puts it back to the near front angle.
     */
    int currentClickAngleRes = R.id.positive_close;
    
    CountDownTimer countDownTimer;
    
    /**
     * Length of the next countdown in milliseconds. Only setCountDownDuration writes it, so it
     * never exceeds INTERVAL. initCountDownTimer reads it, but only when it creates a new timer.
     */
    long countDownDuration = INTERVAL;
    
    private RecognitionController recognizer;
    
    /**
     * Violation time, taken from the server-corrected clock when the near front photo is accepted.
     * Zero means no near front photo was taken in this instance, so actionCommit falls back to the
     * frame's time (cache mode) or to the current time.
     */
    long illegalTime;
    
    /**
     * Latitude, longitude and address are copied from UserSession in initLocation, which is the
     * only shown code that assigns them. actionCommit and actionCache write them into the report
     * as "longitude,latitude".
     */
    double latitude;
    
    double longitude;
    
    String currentAddress;
    
    UserSession pref;
    
    private PopupWindow anglePop;
    
    /**
     * Target path of the camera launch that is in progress. actionCapture sets it before starting
     * the camera, and onActivityResult copies it into the matching static path, so the two must
     * run in that order.
     */
    String tempImgName = "";
    
    /** 是否是110指令执行过来的，1为110指令执行，0为原生开启，默认为0,2为缓存记录开启 */
    int comeFrom = 0;
    
    LinearLayout btnsLayout;
    
    Button captureBtn;
    
    Button uploadBtn;
    
    /** 110接处警视图 */
    PoliceEE110Frame policeEE110Frame;
    
    /**
     * Progress dialog shown during an upload. changeProgress feeds percentages into it, and
     * dismissDialog closes it and sets it back to null.
     */
    ConfirmDialogBuilder mDialog = null;
    
    /** 是否是新建立的记录 */
    boolean isNewRecord = true;
    
    /** 标志旧的记录 */
    CollectReportBean oldCollectReport;
    
    /** 旧记录是否过期,默认没有过期 */
    boolean oldRecordTimeout;
    
    /**
     * When true and a different angle is clicked, onclickEvent refuses the click. In the shown
     * code only clearVars writes it, setting it to false.
     */
    boolean countdownOngoing;
    
    /**
     * Created at the end of onCreate. actionCommit starts a request only when its sendOnce returns
     * false, and both response callbacks call reset so the next commit can go through.
     */
    RequestGuard uiResponseLogic;
    
    int temp_counter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // comeFrom must be read before initView because initView picks the title from it.
        // illegalParkBean must exist before initTimePeriods and fillOldReport, which write into
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_park_image_screen);
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        illegalParkBean = new IllegalParkBean();
        initView();
        pref = UserSession.getInstance(this);
        // Asks GuardService to start locating, then reads the last stored position from
        // UserSession.
        startLocation();
        initLocation();
        initTimePeriods();
        ServiceHelper.getInstance(this).reconnect(this);
        // In cache mode the record comes from the "parkBean" JSON extra and fills both the photos
        // and the 110 form. Otherwise the latest stored record of the illegal-park category is
        // offered to fillOldReport, which may resume it.
        if (comeFrom == PLACE_CACHE_SOURCE) {
            String jsonStr = getIntent().getStringExtra("parkBean");
            CollectReportBean parkBean = new Gson().fromJson(jsonStr, CollectReportBean.class);
            if (parkBean != null) {
                fillOldReport(parkBean);
                initPoliceVars(parkBean);
            }
        } else {
            // fillOldReport accepts null, so a missing record simply leaves the screen empty.
            oldCollectReport = ContentDbManager.getInstance(this).getCollectReportByCategory("info-collection",
                    "illegal-park-collection");
            fillOldReport(oldCollectReport);
        }
        initUILogic();
        uiResponseLogic = new RequestGuard(this);
    }
    
    @Override
    public void onResponse(boolean hasPending, String hint) {
        // Overload taken from BaseActivity. A pending request only adds a toast saying a
        // collection is still in progress.
        super.onResponse(hasPending, hint);
        if (hasPending) {
            showToast(R.string.illegal_park_collect_ongoing);
        }
    }
    
    /**
     * Turns clicks on all three angle frames and their thumbnails on or off together. Cache mode
     * uses it to lock the photos of a stored record until that record has been uploaded.
     */
    private void enablePic(boolean enable) {
        front_close.setEnabled(enable);
        front_close_img.setEnabled(enable);
        front_all.setEnabled(enable);
        front_all_img.setEnabled(enable);
        back_all.setEnabled(enable);
        back_all_img.setEnabled(enable);
    }
    
    /**
     * onCreate calls this only in cache mode, so the frame form and the pictures are both disabled
     * here. A successful upload in onResponse enables them again. The violation time stored in the
     * record goes into the frame so that actionCommit can reuse it.
     */
    private void initPoliceVars(CollectReportBean parkBean) {
        if (parkBean != null) {
            String attachData = parkBean.getAttachData();
            if (!StringUtils.isEmpty(attachData)) {
                Gson jsonMapper = new Gson();
                EE110ReportBean ee110ReportBean = jsonMapper.fromJson(attachData, EE110ReportBean.class);
                if (ee110ReportBean != null) {
                    policeEE110Frame.fillReport(ee110ReportBean);
                    policeEE110Frame.setFormEnabled(comeFrom != PLACE_CACHE_SOURCE);
                    policeEE110Frame.setIllegalTime(ee110ReportBean.getIllegalTime());
                    enablePic(comeFrom == PLACE_CACHE_SOURCE ? false : true);
                }
            }
        }
    }
    
    /** 初始化UI响应逻辑 */
    private void initUILogic() {
        // 110 and cache modes swap the road selector and bottom buttons for the police frame, with
        // the menu reached through rightMenuLayout. Cache mode also hides the frame's cache
        // button, because the record is already cached.
        if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
            policeEE110Frame.setVisibility(View.VISIBLE);
            btnsLayout.setVisibility(View.GONE);
            rightMenuLayout.setVisibility(View.VISIBLE);
            tvRightText.setVisibility(View.GONE);
            tvRightText.setText(getString(R.string.car_cache_record));
            select_load_layout.setVisibility(View.GONE);
            notice_layout.setVisibility(View.GONE);
            if (comeFrom == PLACE_CACHE_SOURCE) {
                tvRightText.setVisibility(View.GONE);
                policeEE110Frame.setCacheButtonVisible(false);
            }
            // Starts loading the police road list only when none is loaded yet. onDeliveryMessage
            // refreshes the frame's options once loading has finished.
            if (Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()) {
                Ee110Dispatcher.getInstance(this).asyncLoadPoliceLoads(true, 0);
            }
            // The permission dialog appears once per current user. The flag is saved right after
            // show() is called, so it is recorded even if the user dismisses the dialog.
            boolean tipShown = UserSession.getInstance(this).isPermissionTipShown(StringUtils.getCurrentUser(this));
            if (!tipShown) {
                showPermissionPassDialog();
                UserSession.getInstance(this).setPermissionTipShown(StringUtils.getCurrentUser(this), true);
            }
        }
    }
    
    private void showManagerMenu() {
        // The default menu array serves direct mode; 110 and cache modes switch to another array
        // for managers.
        String[] menuArr = getResources().getStringArray(R.array.police_illeagl_park_menu_string2);
        if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
            menuArr = getResources().getStringArray(R.array.police_illeagl_park_menu_string);
        }
        PopupMenu pMenu = new PopupMenu(this, menuArr);
        pMenu.setListBackground(R.drawable.listview_background);
        pMenu.setDimBackground(true);
        pMenu.setAnimated(true);
        pMenu.setOnItemClickListener(new IllegalParkingMenuListener(this));
        pMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }
    
    private void showPermissionPassDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setDialogType(1);
        confirmDialog.setMessage(getString(R.string.illegal_park_permission_pass_string));
        ReleaseDialogCallback c = new ReleaseDialogCallback(this, confirmDialog);
        confirmDialog.setPositiveListener(c);
        confirmDialog.show();
    }
    
    /** 填充110本地化数据 */
    private void fillIllegalReportBean() {
        // Only 110 mode copies the frame's road and road section into illegalParkBean. This keeps
        // the non-empty road check in actionCommit and actionCache satisfied, since that mode has
        // no road selector.
        if (comeFrom == PLACE_110_SOURCE) {
            if (illegalParkBean != null) {
                illegalParkBean.setMainLoad(policeEE110Frame.getDefaultLoadName());
                illegalParkBean.setSubLoad(policeEE110Frame.getDefaultLoadSectionName());
            }
        }
    }
    
    /** 在设置记录上填充旧的记录 */
    private void fillOldReport(CollectReportBean oldCollectReport) {
        // Stored records with upload state 1 to 5 are left alone unless the record was opened from
        // the cache list. A record is restored only if its attach data parses into an
        // EE110ReportBean.
        if (oldCollectReport != null) {
            int state = oldCollectReport.getUpload_report_state();
            if (comeFrom == PLACE_CACHE_SOURCE || 
                    !(state == 2 
                    || state == 1 
                    || state == 4 
                    || state == 3 
                    || state == 5)) {
                String attachData = oldCollectReport.getAttachData();
                if (!StringUtils.isEmpty(attachData)) {
                    Gson jsonMapper = new Gson();
                    EE110ReportBean ee110ReportBean = jsonMapper.fromJson(attachData, EE110ReportBean.class);
                    if (ee110ReportBean != null) {
                        // Age is measured on the server-corrected clock against the saved time. A
                        // record two hours old or older is not restored; it sets oldRecordTimeout
                        // instead.
                        long tempTimeMillins = System.currentTimeMillis() + pref.getServerTimeOffset();
                        if ((tempTimeMillins - oldCollectReport.getSave_time()) < LIMIT_INTERVAL) {
                            // The empty branch means cache-mode records and cached 110 records
                            // never resume a countdown.
                            if (comeFrom == PLACE_CACHE_SOURCE || (comeFrom == PLACE_110_SOURCE && ee110ReportBean.isCache())) {
                            } else {
                                // Example: a record saved 4,000 ms ago gives temp_counter 4 and a
                                // duration of 10,000 - 4,000 = 6,000 ms, and the countdown resumes
                                // for the stored last angle. A record 12,000 ms old resumes no
                                // countdown.
                                long leftTime = System.currentTimeMillis() + pref.getServerTimeOffset()
                                        - oldCollectReport.getSave_time();
                                StringUtils.log(TAG, "left angle count down duration(/s) ==== " + (leftTime / 1000));
                                if (leftTime < INTERVAL) {
                                    int temp_time1 = ((int) (leftTime / 1000));
                                    temp_counter = temp_time1;
                                    long tempDuration = (INTERVAL - leftTime);
                                    setCountDownDuration(tempDuration);
                                    handleCountDown(ee110ReportBean.getLastSelectPos());
                                }
                            }
                            // Cached records opened from 110 mode keep an empty screen. All other
                            // restorable records get their roads, the three static paths, the
                            // thumbnails and the upload button back.
                            if (!(comeFrom == PLACE_110_SOURCE && ee110ReportBean.isCache())) {
                                if (illegalParkBean != null) {
                                    illegalParkBean.setMainLoad(ee110ReportBean.getMain_line());
                                    illegalParkBean.setSubLoad(ee110ReportBean.getSub_line());
                                    fillLocation(illegalParkBean);
                                }
                                FRONT_CLOSE_PATH = ee110ReportBean.getFrontClosePath();
                                FRONT_ALL_PATH = ee110ReportBean.getFrontAllPath();
                                BACK_ALL_PATH = ee110ReportBean.getBackAllPath();
                                updateImg(FRONT_CLOSE_PATH, 0);
                                updateImg(FRONT_ALL_PATH, 1);
                                updateImg(BACK_ALL_PATH, 2);
                                updateBottomBtns();
                            }
                        } else {
                            // actionCommit and actionCache refuse to continue while this is true.
                            // handleSaveIllegalCollect clears it when a new photo is saved.
                            oldRecordTimeout = true;
                        }
                    }
                }
            }
        }
    }
    
    /** 初始化时段 */
    private void initTimePeriods() {
        // With no stored config the time text and the bean's period stay as the layout left them.
        // An empty period list shows the unknown-period text and leaves the bean's period unset.
        if (!StringUtils.isEmpty(pref.getEe110LogicConfig())) {
            Gson tempMapper = new Gson();
            Ee110Dispatcher.EE110Logic policeLogic = tempMapper.fromJson(pref.getEe110LogicConfig(), Ee110Dispatcher.EE110Logic.class);
            List<TimeRangeInfo> timePeriods = policeLogic.periods;
            String timePerid = buildTimePeriod(timePeriods);
            if (!StringUtils.isEmpty(timePerid)) {
                timeText.setText(String.format(getString(R.string.time_period_format), timePerid));
            } else {
                timeText.setText(String.format(getString(R.string.time_period_format), getString(R.string.unkown_time_period)));
            }
            if (!StringUtils.isEmpty(timePerid)) {
                illegalParkBean.setTimeperiod(timePerid);
            }
        }
    }
    
    /**
     * Joins each non-null range as "start-end" and separates ranges with ";". For example,
     * 08:00-10:00 and 17:00-19:00 give "08:00-10:00;17:00-19:00". A null or empty list, or a list
     * of only null entries, gives "".
     */
    private String buildTimePeriod(List<TimeRangeInfo> timePeriods) {
        String timePeriod = "";
        if (timePeriods != null) {
            if (!timePeriods.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (TimeRangeInfo range : timePeriods) {
                    if (range != null) {
                        sb.append(range.getStartTime()).append("-").append(range.getEndTime()).append(";");
                    }
                }
                if (sb.length() > 0) {
                    // Removes the trailing ";" that the loop adds after the last range.
                    sb.deleteCharAt(sb.length() - 1);
                }
                timePeriod = sb.toString();
            }
        }
        return timePeriod;
    }
    
    private void initLocation() {
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        currentAddress = UserSession.getInstance(this).getAddress();
    }
    
    /**
     * 根据来源跳转
     * 
     * @param context 上下文对象
     */
    public static void createIntent(Context context) {
        // Opens the screen in direct mode.
        createIntent(context, ORIGINAL_SOURCE);
    }
    
    /**
     * 跳转
     * 
     * @param context 上下文对象
     * @param comeFrom 来自110还是其他
     */
    public static void createIntent(Context context, int comeFrom) {
        Intent intent = new Intent(context, IllegalParkingActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        context.startActivity(intent);
    }
    
    /**
     * @param context 上下文对象
     * @param parkBean 缓存记录
     * @param comeFrom 来自110还是其他
     */
    public static void createIntent(Context context, String parkBean, int comeFrom) {
        // The caller passes the record as a JSON string. onCreate in cache mode, and onResponse
        // after a successful upload, parse it again as a CollectReportBean.
        Intent intent = new Intent(context, IllegalParkingActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        intent.putExtra("parkBean", parkBean);
        context.startActivity(intent);
    }
    
    private void startLocation() {
        Intent localIntent = new Intent(this, GuardService.class);
        localIntent.setAction("start_location_action");
        startService(localIntent);
    }
    
    @Override
    protected void initView() {
        super.initView();
        // Reads comeFrom, so onCreate must set that field before calling this.
        tvMiddleTitle.setText(comeFrom == ORIGINAL_SOURCE 
                ? getString(R.string.random_capture) : getString(R.string.illegal_park_collect_string));
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        select_load_layout = (LinearLayout) findViewById(R.id.new_all_layout);
        select_load_layout.setOnClickListener(this);
        mainLoad = (TextView) select_load_layout.findViewById(R.id.main_load_text);
        subLoad = (TextView) select_load_layout.findViewById(R.id.sub_load_text);
        timeText = (TextView) select_load_layout.findViewById(R.id.time_period_text);
        
        front_close = (RelativeLayout) findViewById(R.id.positive_close);
        front_all = (RelativeLayout) findViewById(R.id.positive_all);
        back_all = (RelativeLayout) findViewById(R.id.back_all);
        notice_layout = (RelativeLayout) findViewById(R.id.notice_layout);
        front_close.setOnClickListener(this);
        front_all.setOnClickListener(this);
        back_all.setOnClickListener(this);
        front_close_img = (ImageView) findViewById(R.id.positive_close_img);
        front_all_img = (ImageView) findViewById(R.id.positive_all_img);
        back_all_img = (ImageView) findViewById(R.id.back_all_img);
        frontCloseImgAnim = (ImageView) findViewById(R.id.positive_close_img_anim);
        frontAllImgAnim = (ImageView) findViewById(R.id.positive_all_img_anim);
        backAllImgAnim = (ImageView) findViewById(R.id.back_all_img_anim);
        front_close_img.setOnClickListener(this);
        front_all_img.setOnClickListener(this);
        back_all_img.setOnClickListener(this);
        btnsLayout = (LinearLayout) findViewById(R.id.enter);
        captureBtn = (Button) findViewById(R.id.capture_btn);
        captureBtn.setOnClickListener(this);
        uploadBtn = (Button) findViewById(R.id.upload_btn);
        uploadBtn.setOnClickListener(this);
        policeEE110Frame = (PoliceEE110Frame) findViewById(R.id.police_ee110_include);
        policeEE110Frame.setPoliceFrameListener(this);
    }
    
    /**
     * Reports whether a path is non-empty and points to an existing file.
     */
    private boolean canCaptureAgain(String filepath) {
        boolean captureValid = false;
        if (!StringUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            captureValid = file.exists();
        }
        return captureValid;
    }
    
    private void setCountDownDuration(long duration) {
        // Clamps the duration to INTERVAL: 15,000 becomes 10,000 and 6,000 stays 6,000.
        countDownDuration = duration < INTERVAL ? duration : INTERVAL;
    }
    
    final long getCountDownDuration() {
        return countDownDuration;
    }
    
    private void initCountDownTimer() {
        // Builds a timer only when none exists, with the activity, the current countDownDuration
        // and 1000. A duration changed later reaches a new timer only after handleCountDown has
        // discarded the old one.
        if (countDownTimer == null) {
            countDownTimer = new ImageAnimCountDownTimer(this, getCountDownDuration(), 1000);
        }
    }
    
    final void clearAnimation() {
        try {
            // Removes the countdown images from all three angle overlays. Any exception is printed
            // and swallowed, so teardown in onDestroy and clearVars carries on.
            frontCloseImgAnim.setImageDrawable(null);
            frontAllImgAnim.setImageDrawable(null);
            backAllImgAnim.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void startInterval() {
        if (countDownTimer == null) {
            initCountDownTimer();
        }
        countDownTimer.start();
    }
    
    final void showCacheList() {
        // Opens the cache record list with request code 406. Nothing in onActivityResult handles
        // that code.
        CacheRecordActivity.start(this, ORIGINAL_SOURCE, 406);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.new_all_layout:
            // The road selector opens the map on page 0, and only when the network is available.
            showMapView(0);
            break;
        
        case R.id.positive_close:
            onclickEvent(R.id.positive_close, illegalParkBean);
            break;
        
        case R.id.positive_close_img:
            // Once a near front photo exists its thumbnail opens the image viewer. Before that,
            // the thumbnail acts like a click on the frame and starts the capture flow.
            if (!StringUtils.isEmpty(FRONT_CLOSE_PATH)) {
                StringUtils.viewImage(this, FRONT_CLOSE_PATH);
            } else {
                onclickEvent(R.id.positive_close, illegalParkBean);
            }
            break;
        
        case R.id.positive_all:
            onclickEvent(R.id.positive_all, illegalParkBean);
            break;
        
        case R.id.positive_all_img:
            if (!StringUtils.isEmpty(FRONT_ALL_PATH)) {
                StringUtils.viewImage(this, FRONT_ALL_PATH);
            } else {
                onclickEvent(R.id.positive_all, illegalParkBean);
            }
            break;
        
        case R.id.back_all:
            onclickEvent(R.id.back_all, illegalParkBean);
            break;
        
        case R.id.back_all_img:
            if (!StringUtils.isEmpty(BACK_ALL_PATH)) {
                StringUtils.viewImage(this, BACK_ALL_PATH);
            } else {
                onclickEvent(R.id.back_all, illegalParkBean);
            }
            break;
        case R.id.capture_btn:
            showListDialog(this);
            break;

        case R.id.upload_btn:
            actionCommit();
            break;
        
        // Managers get the police menu, selected by comparing the stored role with the MANAGER
        // ordinal. Every other role gets the client report menu.
        case R.id.right_menu_layout:
            if (UserSession.getInstance(this).getRole() == AppConstants.PersonnelRole.MANAGER.ordinal()) {
                showManagerMenu();
            } else {
                showClientMenu();
            }
            break;
        }
    }
    
    private void showClientMenu() {
        String[] menuArr = getResources().getStringArray(R.array.illegal_report_array);
        PopupMenu pMenu = new PopupMenu(this, menuArr);
        pMenu.setListBackground(R.drawable.listview_background);
        pMenu.setDimBackground(true);
        pMenu.setAnimated(true);
        pMenu.setOnItemClickListener(new ActionMenuListener(this));
        pMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }
    
    private void showListDialog(Context context) {
        // An empty capture array shows no dialog.
        String[] items = getResources().getStringArray(R.array.ee110_capture_array);
        if (items.length == 0) {
            return;
        }
        ListDialog listDialog = new ListDialog(context, items, null);
        listDialog.setCancelableOutside(false).show();
        listDialog.setOnItemSelectedListener(new OptionItemClickListener(this, listDialog));
    }
    
    /**
     * Builds the snapshot that handleSaveIllegalCollect stores after each capture. The argument is
     * a position constant, and only the angle at that position gets a fresh server-corrected time,
     * and only if its file exists. lastSelectPos is what fillOldReport uses to pick the angle for
     * a resumed countdown.
     */
    private EE110ReportBean saveTempIllegal(int position) {
        EE110ReportBean ee110ReportBean = new EE110ReportBean();
        ee110ReportBean.setType(1);
        ee110ReportBean.setArea(UserSession.getInstance(this).getAddress());
        if (!StringUtils.isEmpty(FRONT_CLOSE_PATH)) {
            File fClose = new File(FRONT_CLOSE_PATH);
            if (fClose.exists()) {
                ee110ReportBean.setFrontClosePath(FRONT_CLOSE_PATH);
                if(position == POSITIVE_CLOSE_POSITION )
                ee110ReportBean.setFrontCloseTime(System.currentTimeMillis() + pref.getServerTimeOffset());
            }
        }
        if (!StringUtils.isEmpty(FRONT_ALL_PATH)) {
            File fAll = new File(FRONT_ALL_PATH);
            if (fAll.exists()) {
                ee110ReportBean.setFrontAllPath(FRONT_ALL_PATH);
                if(position == POSITIVE_ALL_POSITION )
                ee110ReportBean.setFrontAllTime(System.currentTimeMillis() + pref.getServerTimeOffset());
            }
        }
        if (!StringUtils.isEmpty(BACK_ALL_PATH)) {
            File bAll = new File(BACK_ALL_PATH);
            if (bAll.exists()) {
                ee110ReportBean.setBackAllPath(BACK_ALL_PATH);
                if(position == BACK_ALL_POSITION)
                ee110ReportBean.setBackAllTime(System.currentTimeMillis() + pref.getServerTimeOffset());
            }
        }
        ee110ReportBean.setLastSelectPos(position);
        ee110ReportBean.setMain_line(illegalParkBean.getMainLoad());
        ee110ReportBean.setSub_line(illegalParkBean.getSubLoad());
        StringBuilder builder = new StringBuilder();
        builder.append(FRONT_CLOSE_PATH).append(",");
        builder.append(FRONT_ALL_PATH).append(",");
        builder.append(BACK_ALL_PATH);
        ee110ReportBean.setMain_line(illegalParkBean.getMainLoad());
        ee110ReportBean.setGps(longitude + "," + latitude);
        ee110ReportBean.setPaths(builder.toString());
        ee110ReportBean.setRecord_time(System.currentTimeMillis() + pref.getServerTimeOffset());
        ee110ReportBean.setUuid(uuid);
        return ee110ReportBean;
    }
    
    private void actionCommit() {
        // Requires all three paths to be set and all three files to exist before anything else is
        // checked.
        if (StringUtils.isEmpty(FRONT_CLOSE_PATH) || StringUtils.isEmpty(FRONT_ALL_PATH) || StringUtils.isEmpty(BACK_ALL_PATH)) {
            showToast(getString(R.string.please_prepare_all_angle_image_file));
            return;
        }
        File fClose = new File(FRONT_CLOSE_PATH);
        File fAll = new File(FRONT_ALL_PATH);
        File bAll = new File(BACK_ALL_PATH);
        boolean fileExist = (fClose.exists() && fAll.exists() && bAll.exists());
        if (!fileExist) {
            showToast(getString(R.string.please_prepare_all_angle_image_file));
            return;
        }
        // A restored record that was too old blocks the commit until a new photo resets the flag.
        if (oldRecordTimeout) {
            showToast(R.string.illegal_capture_two_hours_limit);
            return;
        }
        // Photo age comes from the file's lastModified time compared with the device clock, not
        // the server-corrected one. The first of the three photos that is two hours old or older
        // stops the commit with its own message.
        final long now = System.currentTimeMillis();
        long fcLastModified = fClose.lastModified();
        long faLastModified = fAll.lastModified();
        long baLastModified = bAll.lastModified();
        boolean timeout = (now - fcLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.front_close_time_limit);
            return;
        }
        timeout = (now - faLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.front_all_time_limit);
            return;
        }
        timeout = (now - baLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.back_all_time_limit);
            return;
        }
        if (illegalParkBean == null) {
            showToast(getString(R.string.forbid_take_picture));
            return;
        } else {
            // A missing road or road section stops the commit. In 110 mode loadChange fills both
            // from the frame.
            String mainLoad = illegalParkBean.getMainLoad();
            String subLoad = illegalParkBean.getSubLoad();
            if (StringUtils.isEmpty(mainLoad) || StringUtils.isEmpty(subLoad)) {
                showToast(getString(R.string.forbid_take_picture));
                return;
            }
        }
        updateBottomBtns();
        StringBuilder builder = new StringBuilder();
        builder.append(FRONT_CLOSE_PATH).append(",");
        builder.append(FRONT_ALL_PATH).append(",");
        builder.append(BACK_ALL_PATH);
        // A stored record for the same joined paths with upload state 1 only shows the progress
        // dialog again; no second request is built.
        if (ContentDbManager.getInstance(this).hasCollectFilePath(builder.toString())) {
            int state = ContentDbManager.getInstance(this).getUploadStateByPath(builder.toString());
            if (state == 1) {
                StringUtils.log(TAG, "记录正在上传中，无需再创建新上传记录");
                wrapperDialogLogic(builder.toString());
                return;
            }
        }
        EE110ReportBean ee110ReportBean = new EE110ReportBean();
        ee110ReportBean.setType(1);
        ee110ReportBean.setArea(UserSession.getInstance(this).getAddress());
        ee110ReportBean.setFrontClosePath(FRONT_CLOSE_PATH);
        ee110ReportBean.setFrontAllPath(FRONT_ALL_PATH);
        ee110ReportBean.setBackAllPath(BACK_ALL_PATH);
        ee110ReportBean.setMain_line(illegalParkBean.getMainLoad());
        ee110ReportBean.setSub_line(illegalParkBean.getSubLoad());
        ee110ReportBean.setGps(longitude + "," + latitude);
        ee110ReportBean.setPaths(builder.toString());
        // These coordinates come from the activity's snapshot. The frame's current longitude and
        // latitude set further down overwrite them, so the frame's values are the ones sent.
        ee110ReportBean.setIllegalLat(latitude);
        ee110ReportBean.setIllegalLon(longitude);
        // 加入110指挥版本的一些数据
        if (illegalTime == 0 && comeFrom == PLACE_CACHE_SOURCE) {
            illegalTime = policeEE110Frame.getIllegalTime();
            StringUtils.log(TAG, "从缓存提交时的的违法时间应该要是当时拍摄的时间 === " + StringUtils.formatTime(illegalTime));
        }
        // Example: in cache mode with no new near front photo, illegalTime is 0 and is taken from
        // the frame, which initPoliceVars filled with the stored violation time. If it is still 0,
        // the current server-corrected time is used.
        ee110ReportBean.setIllegalTime(illegalTime > 0 ? illegalTime : (System.currentTimeMillis() + pref.getServerTimeOffset()));
        ee110ReportBean.setCarCategoryCode(policeEE110Frame.getDefaultCarCategoryCode());
        ee110ReportBean.setCarCategoryName(policeEE110Frame.getDefaultCarCategoryName());
        ee110ReportBean.setCarNum(policeEE110Frame.getDefaultCarNum());
        ee110ReportBean.setIllegalAreaCode(policeEE110Frame.getDefaultAreaCode());
        ee110ReportBean.setIllegalAreaName(policeEE110Frame.getDefaultAreaName());
        ee110ReportBean.setIllegalLoadCode(policeEE110Frame.getDefaultLoadCode());
        ee110ReportBean.setIllegalLoadName(policeEE110Frame.getDefaultLoadName());
        ee110ReportBean.setIllegalLoadSectionCode(policeEE110Frame.getDefaultLoadSectionCode());
        ee110ReportBean.setIllegalLoadSectionName(policeEE110Frame.getDefaultLoadSectionName());
        ee110ReportBean.setIllegalBehaviorCode(policeEE110Frame.getDefaultBehavior());
        ee110ReportBean.setIllegalBehaviorName(policeEE110Frame.getDefaultBehaviorName());
        ee110ReportBean.setIllegalAddress(policeEE110Frame.getCurrentAddress());
        ee110ReportBean.setIllegalLon(policeEE110Frame.getCurrentLongitude());
        ee110ReportBean.setIllegalLat(policeEE110Frame.getCurrentLatitude());
        CollectReportBean collectReport = buildRequestData(builder.toString(), ee110ReportBean);
        if (collectReport != null) {
            // When sendOnce returns true nothing is sent and no message is shown.
            boolean threshold = uiResponseLogic.sendOnce();
            if (!threshold) {
                // The progress dialog opens before the stored record for these paths is deleted.
                // clearVars empties the static paths only after the joined string has been built,
                // so the request still carries the right files.
                wrapperDialogLogic(builder.toString());
                ContentDbManager.getInstance(this).deleteCollectReportByPath(builder.toString());
                clearVars();
                // The request reports back to this activity's onResponse and onErrorResponse, and
                // it runs on a RequestThread executed by LoadDataManager.
                BaseRequest collectRequest = ReportManager.getInstance(this).buildRequestWithCallback(collectReport, this); 
                RequestDispatcher dispatcher = new RequestDispatcher(this);
                RequestThread thread = new RequestThread(this, dispatcher, collectRequest);
                LoadDataManager.getInstance(this).execute(thread);
            }
        }
    }
    
    /** 缓存当前的采集记录 */
    private void actionCache() {
        // Runs the same checks as actionCommit, in the same order, but with a different
        // missing-photo message.
        if (StringUtils.isEmpty(FRONT_CLOSE_PATH) 
                || StringUtils.isEmpty(FRONT_ALL_PATH) 
                || StringUtils.isEmpty(BACK_ALL_PATH)) {
            showToast(getString(R.string.please_prepare_all_angle_image_file2));
            return;
        }        
        File fClose = new File(FRONT_CLOSE_PATH);
        File fAll = new File(FRONT_ALL_PATH);
        File bAll = new File(BACK_ALL_PATH);
        boolean fileExist = (fClose.exists() && fAll.exists() && bAll.exists());
        if (!fileExist) {
            showToast(getString(R.string.please_prepare_all_angle_image_file2));
            return;
        }
        if (oldRecordTimeout) {
            showToast(R.string.illegal_capture_two_hours_limit);
            return;
        }
        final long now = System.currentTimeMillis();
        long fcLastModified = fClose.lastModified();
        long faLastModified = fAll.lastModified();
        long baLastModified = bAll.lastModified();
        boolean timeout = (now - fcLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.front_close_time_limit);
            return;
        }
        timeout = (now - faLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.front_all_time_limit);
            return;
        }
        timeout = (now - baLastModified) >= LIMIT_INTERVAL;
        if (timeout) {
            showToast(R.string.back_all_time_limit);
            return;
        }
        if (illegalParkBean == null) {
            showToast(getString(R.string.forbid_take_picture));
            return;
        } else {
            String mainLoad = illegalParkBean.getMainLoad();
            String subLoad = illegalParkBean.getSubLoad();
            if(StringUtils.isEmpty(mainLoad) || StringUtils.isEmpty(subLoad)) {
                showToast(getString(R.string.forbid_take_picture));
                return;
            }
        }
        updateBottomBtns();
        StringBuilder builder = new StringBuilder();
        builder.append(FRONT_CLOSE_PATH).append(",");
        builder.append(FRONT_ALL_PATH).append(",");
        builder.append(BACK_ALL_PATH);
        // If a stored record for the same paths is already marked as cached, a second cache entry
        // is refused.
        CollectReportBean oldReport = ContentDbManager.getInstance(this).getCollectReportByPath(builder.toString());
        if (oldReport != null){
            Gson jsonMapper = new Gson();
            EE110ReportBean eeBean = jsonMapper.fromJson(oldReport.getAttachData(), EE110ReportBean.class);
            if (eeBean != null && eeBean.isCache()) {
                showToast("该记录已经存在，无需再缓存");
                return;
            }
        }
        EE110ReportBean ee110ReportBean = new EE110ReportBean();
        ee110ReportBean.setType(1);
        ee110ReportBean.setArea(UserSession.getInstance(this).getAddress());
        ee110ReportBean.setFrontClosePath(FRONT_CLOSE_PATH);
        ee110ReportBean.setFrontAllPath(FRONT_ALL_PATH);
        ee110ReportBean.setBackAllPath(BACK_ALL_PATH);
        ee110ReportBean.setMain_line(illegalParkBean.getMainLoad());
        ee110ReportBean.setSub_line(illegalParkBean.getSubLoad());
        ee110ReportBean.setGps(longitude + "," + latitude);
        ee110ReportBean.setPaths(builder.toString());
        // With no near front photo taken in this instance, the violation time falls back to
        // System.currentTimeMillis() with no server offset added.
        ee110ReportBean.setIllegalTime(illegalTime > 0 ? illegalTime : (System.currentTimeMillis()));
        ee110ReportBean.setCarCategoryCode(policeEE110Frame.getDefaultCarCategoryCode());
        ee110ReportBean.setCarCategoryName(policeEE110Frame.getDefaultCarCategoryName());
        ee110ReportBean.setCarNum(policeEE110Frame.getDefaultCarNum());
        ee110ReportBean.setIllegalAreaCode(policeEE110Frame.getDefaultAreaCode());
        ee110ReportBean.setIllegalAreaName(policeEE110Frame.getDefaultAreaName());
        ee110ReportBean.setIllegalLoadCode(policeEE110Frame.getDefaultLoadCode());
        ee110ReportBean.setIllegalLoadName(policeEE110Frame.getDefaultLoadName());
        ee110ReportBean.setIllegalLoadSectionCode(policeEE110Frame.getDefaultLoadSectionCode());
        ee110ReportBean.setIllegalLoadSectionName(policeEE110Frame.getDefaultLoadSectionName());
        ee110ReportBean.setIllegalBehaviorCode(policeEE110Frame.getDefaultBehavior());
        ee110ReportBean.setIllegalBehaviorName(policeEE110Frame.getDefaultBehaviorName());
        ee110ReportBean.setIllegalAddress(policeEE110Frame.getCurrentAddress());
        ee110ReportBean.setIllegalLon(policeEE110Frame.getCurrentLongitude());
        ee110ReportBean.setIllegalLat(policeEE110Frame.getCurrentLatitude());
        ee110ReportBean.setCache(true);
        // The temporary record saved by handleSaveIllegalCollect has the same path key, so it is
        // replaced here by the cache entry.
        ContentDbManager.getInstance(this).deleteCollectReportByPath(builder.toString());
        CollectReportBean report = new CollectReportBean();
        report.setCollect_type(AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal());
        report.setUpload_report_state(0);
        report.setSave_time(System.currentTimeMillis() + pref.getServerTimeOffset());
        report.setFilepaths(builder.toString());
        report.setUser(StringUtils.getCurrentUser(this));
        if (ee110ReportBean != null) {
            report.setTaskCategory("info-collection");
            report.setTaskSubCategory("illegal-park-collection");
            report.setSubject(ee110ReportBean.getArea());
            Gson jsonMapper = new Gson();
            report.setAttachData(jsonMapper.toJson(ee110ReportBean, EE110ReportBean.class));
            // 设置广播行为常量
            report.setActionConstant(192);
            report.setGps_address(ee110ReportBean.getIllegalAddress());
            String gps = ee110ReportBean.getIllegalLon() + "," + ee110ReportBean.getIllegalLat();
            report.setGps(gps);
        }
        // The request is built only to obtain its report bean, which is then marked with the cache
        // role and saved locally. The request itself is never executed here.
        BaseRequest request = ReportManager.getInstance(this).buildRequestWithCallback(report, this);
        if(request != null) {
            CollectReportBean actualReport = request.getReportBean();
            if(actualReport != null) {
                actualReport.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
                actualReport.setIsCache(1);
                ContentDbManager.getInstance(this).saveCollectReport(actualReport);
                showToast(R.string.add_cache_success);
                clearVars();
            }
        }
    }
    
    /**
     * Returns null when the bean is null, the path string is empty, or splitting it gives no
     * entries. actionCommit then sends nothing. The save time here is the device clock with no
     * server offset.
     */
    private CollectReportBean buildRequestData(String filepaths, EE110ReportBean ee110ReportBean) {
        CollectReportBean report = null;
        if (ee110ReportBean != null && !StringUtils.isEmpty(filepaths)) {
            List<String> filePaths = StringUtils.split(filepaths, ",");
            if (!filePaths.isEmpty()) {
                report = new CollectReportBean();
                report.setCollect_type(AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal());
                report.setUpload_report_state(0);
                report.setSave_time(System.currentTimeMillis());
                report.setUser(StringUtils.getCurrentUser(this));
                report.setTaskCategory("info-collection");
                report.setTaskSubCategory("illegal-park-collection");
                report.setSubject(ee110ReportBean.getArea());
                report.setFilepaths(filepaths);
                Gson jsonMapper = new Gson();
                report.setAttachData(jsonMapper.toJson(ee110ReportBean, EE110ReportBean.class));
                // 设置广播行为常量
                report.setActionConstant(192);
                // A record opened from the cache list stays flagged as cached. The attach JSON is
                // serialized a second time so that it also carries the cache flag.
                if (comeFrom == PLACE_CACHE_SOURCE) {
                    report.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
                    report.setIsCache(1);
                    ee110ReportBean.setCache(true);
                    report.setAttachData(jsonMapper.toJson(ee110ReportBean, EE110ReportBean.class));
                }
            }
        }
        return report;
    }
    
    /**
     * The first listener reacts to the background button and the second to the user's cancel; both
     * get the joined paths. The dialog is stored in mDialog so that changeProgress and
     * dismissDialog can reach it.
     */
    private void wrapperDialogLogic(String filepaths) {
        DialogListener cbListener = new UploadConfirmCallback(this, filepaths);
        DialogListener userListener = new DialogConfirmCallback(this, filepaths);
        String text = getString(R.string.upload_collect_progress);
        int type = 2;
        String[] btnsText = new String[] { getString(R.string.background_exec), getString(R.string.cancel) };
        mDialog = buildLoadingDialog(text, type, btnsText, cbListener, userListener);
    }
    
    private ConfirmDialogBuilder buildLoadingDialog(
            String text, 
            int type, 
            String[] btnsText, 
            DialogListener... listeners) {
        // The varargs must hold at least two listeners, otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        return loadingDialog(text, type, btnsText, listeners[0], listeners[1]);
    }
    
    private void coreCommit(final String filepaths, final Map<String, Object> attachData) {
        if (!StringUtils.isEmpty(filepaths)) {
            List<String> filePaths = StringUtils.split(filepaths, ",");
            if (!filePaths.isEmpty()) {
                // 拼接附件记录
                List<FileUploadInfo> infos = new ArrayList<FileUploadInfo>();
                for (String filePath : filePaths) {
                    if (!StringUtils.isEmpty(filePath)) {
                        FileUploadInfo upInfo = new FileUploadInfo();
                        upInfo.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
                        upInfo.setFilePath(filePath);
                        infos.add(upInfo);
                    }
                }
                CollectReportBean report = new CollectReportBean();
                report.setCollect_type(AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal());
                report.setUpload_report_state(0);
                report.setSave_time(System.currentTimeMillis());
                report.setFilepaths(filepaths);
                report.setUploadInfos(infos);
                // 当前的采集记录
                EE110ReportBean ee110ReportBean = (EE110ReportBean) attachData.get("result");
                if (ee110ReportBean != null) {
                    report.setTaskCategory("info-collection");
                    report.setTaskSubCategory("illegal-park-collection");
                    report.setSubject(ee110ReportBean.getArea());
                    Gson jsonMapper = new Gson();
                    report.setAttachData(jsonMapper.toJson(ee110ReportBean, EE110ReportBean.class));
                }
                clearVars();
                UploadTaskWorker worker = new UploadTaskWorker(this, report, attachData);
                worker.setHandler(ServiceHelper.getInstance(this).getHandler());
                worker.setBroadcastEnabled(false);
                LoadDataManager.getInstance(this).execute(worker);
            }
        }
    }
    
    private void updateBottomBtns() {
        // 110 mode is skipped because initUILogic hides the whole bottom button layout there. In
        // the other modes the upload button shows only when all three paths are set and all three
        // files exist.
        if (comeFrom != PLACE_110_SOURCE) {
            if (!StringUtils.isEmpty(FRONT_CLOSE_PATH) 
                    && !StringUtils.isEmpty(FRONT_ALL_PATH) 
                    && !StringUtils.isEmpty(BACK_ALL_PATH)) {
                if (new File(FRONT_CLOSE_PATH).exists() 
                        && new File(FRONT_ALL_PATH).exists()
                        && new File(BACK_ALL_PATH).exists()) {
                    uploadBtn.setVisibility(View.VISIBLE);
                } else {
                    uploadBtn.setVisibility(View.GONE);
                }
            } else {
                uploadBtn.setVisibility(View.GONE);
            }
        }
    }
    
    private boolean isGpsInfoValid() {
        // A latitude or longitude of zero or below, or an empty address, counts as invalid.
        // onclickEvent then shows the popup in state 2 instead of the capture prompt.
        return pref.getLatitude() > 0.0F && pref.getLongitude() > 0.0F && !StringUtils.isEmpty(pref.getAddress());
    }
    
    /**
     * Returns the screen to a new record after a commit or a cache save. The static paths are
     * emptied before updateBottomBtns runs, so the upload button hides. The timer is cancelled but
     * kept, and the 110 form is reset in 110 and cache modes.
     */
    private void clearVars() {
        clearAnimation();
        FRONT_CLOSE_PATH = "";
        FRONT_ALL_PATH = "";
        BACK_ALL_PATH = "";
        front_close_img.setImageDrawable(null);
        front_all_img.setImageDrawable(null);
        back_all_img.setImageDrawable(null);
        updateBottomBtns();
        countdownOngoing = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        currentClickAngleRes = R.id.positive_close;
        oldCollectReport = null;
        isNewRecord = true;
        if(comeFrom == PLACE_110_SOURCE 
                || comeFrom == PLACE_CACHE_SOURCE) {
            policeEE110Frame.resetForm();
        }
    }
    
    @Override
    public void onDeliveryMessage(Map<String, Object> message) {
        super.onDeliveryMessage(message);
        if (isFinishing()) {
            return;
        }
        // Only messages whose "class_name" is this class and whose "what" is 9105 are handled. The
        // "arg1" code is passed on to reload the frame's options, but only when police roads are
        // loaded and loading has finished.
        String className = (String) message.get("class_name");
        boolean doAction = className.equals(IllegalParkingActivity.class.getName());
        if (doAction) {
            int what = (Integer) message.get("what");
            message.get("obj");
            if (what == 9105) {
                if (!Ee110Dispatcher.getInstance(this).getPoliceLoadResults().isEmpty()
                        && !Ee110Dispatcher.getInstance(this).isLoadingPoints()) {
                    int code = (Integer) message.get("arg1");
                    policeEE110Frame.loadOptions(true, true, code);
                } else {
                    StringUtils.log(TAG, "the load police result = " + Ee110Dispatcher.getInstance(this).isLoadingPoints());
                }
            }
        }
    }
    
    /**
     * Entry point for a capture on one angle. It rejects switching angles during a countdown, then
     * in direct mode requires a road choice. After that it decides what to show: a GPS toast, a
     * direct camera launch, or the angle popup in state 2, 5 or 7.
     */
    final void onclickEvent(int angleRes, IllegalParkBean illegalParkBean) {
        /* 拍摄间隔未结束时切换角度，需要提醒用户 */
        if (countdownOngoing && currentClickAngleRes != angleRes) {
            showToast(R.string.capture_110_interval_limit);
            return;
        }
        if (illegalParkBean != null) {
            String mainLoad = illegalParkBean.getMainLoad();
            String subLoad = illegalParkBean.getSubLoad();
            illegalParkBean.getTimeperiod();
            if (comeFrom == ORIGINAL_SOURCE) {
                // Direct mode only: with neither road chosen the forbid toast appears, and with
                // only the main road chosen the toast names that road and asks for the section.
                if (StringUtils.isEmpty(mainLoad) && StringUtils.isEmpty(subLoad)) {
                    if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
                        showToast(getString(R.string.forbid_take_picture2));
                    } else {
                        showToast(getString(R.string.forbid_take_picture));
                    }
                    return;
                } else {
                    if (StringUtils.isEmpty(subLoad)) {
                        showToast(getString(R.string.sub_road_tip, mainLoad));
                        return;
                    }
                }
            }
            // 显示错误的窗口，需要用户处理的优先级依次为gps服务配置，gps开启情况，网络情况
            if (!StringUtils.isGpsEnabled(this)) {
                showToast(getString(R.string.please_open_gps_loc));
            } else {
                // The default state 2 is used when the network is up but the stored GPS data fails
                // isGpsInfoValid. State 5, the capture prompt, needs the network plus valid GPS
                // data. State 7 means there is no network.
                int anglePopState = 2;
                if (StringUtils.isNetworkAvailable(this)) {
                    if (StringUtils.isGpsEnabled(this)) {
                        // 如果 定位系统配置正常，而且存在的定位信息有效，就直接到拍摄显示提醒
                        boolean gpsInfoValied = isGpsInfoValid();
                        if (gpsInfoValied) {
                            anglePopState = 5;
                        }
                    }
                } else {
                    anglePopState = 7;
                }
                // If the user ticked "never show" for this angle, the prompt is skipped and the
                // camera opens at once.
                if (5 == anglePopState) {
                    boolean tipHidden = false;
                    switch (angleRes) {
                    case R.id.positive_close:
                        tipHidden = pref.isFrontCloseTipHidden();
                        break;
                    case R.id.positive_all:
                        tipHidden = pref.isFrontAllTipHidden();
                        break;
                    case R.id.back_all:
                        tipHidden = pref.isBackAllTipHidden();
                        break;
                    }
                    if (tipHidden) {
                        actionCapture(angleRes);
                        return;
                    }
                }
                showAnglePop(this, anglePopState, angleRes, 0);
            }
        }
    }
    
    /**
     * Maps an angle resource id to its position constant. Any other id gives 0, the same as the
     * near front angle.
     */
    private int returnPosition(int angleRes) {
        int position = 0;
        if (angleRes == R.id.positive_close) {
            position = POSITIVE_CLOSE_POSITION;
        } else if (angleRes == R.id.positive_all) {
            position = POSITIVE_ALL_POSITION;
        } else if (angleRes == R.id.back_all) {
            position = BACK_ALL_POSITION;
        }
        return position;
    }
    
    /** 填充数据 */
    private void fillLocation(String loadStr) {
        // Replaces illegalParkBean with the map result, so fields the JSON lacks, such as a period
        // set by initTimePeriods, take Gson's defaults. An empty string leaves the bean unchanged.
        if (!StringUtils.isEmpty(loadStr)) {
            Gson jsonMapper = new Gson();
            illegalParkBean = jsonMapper.fromJson(loadStr, IllegalParkBean.class);
            mainLoad.setText(String.format(getString(R.string.main_load_format), illegalParkBean.getMainLoad()));
            subLoad.setText(String.format(getString(R.string.sub_load_format), illegalParkBean.getSubLoad()));
            timeText.setText(String.format(getString(R.string.time_period_format), illegalParkBean.getTimeperiod()));
        }
    }
    
    private void fillLocation(IllegalParkBean illegalParkBean) {
        if (illegalParkBean != null) {
            mainLoad.setText(String.format(getString(R.string.main_load_format), illegalParkBean.getMainLoad()));
            subLoad.setText(String.format(getString(R.string.sub_load_format), illegalParkBean.getSubLoad()));
            timeText.setText(String.format(getString(R.string.time_period_format), illegalParkBean.getTimeperiod()));
        }
    }
    
    /**
     * Saves the current photos as a temporary cache-role record after each capture and keeps it in
     * oldCollectReport. The argument is a position constant, forwarded to saveTempIllegal. It also
     * clears oldRecordTimeout so that a new photo lifts the two-hour block.
     */
    private void handleSaveIllegalCollect(int angleRes) {
        boolean tempThr = false;
        isNewRecord = tempThr;
        oldRecordTimeout = tempThr;
        StringBuilder sb = new StringBuilder();
        sb.append(FRONT_CLOSE_PATH).append(",");
        sb.append(FRONT_ALL_PATH).append(",");
        sb.append(BACK_ALL_PATH);
        String pathStr = sb.toString();
        // The joined string always contains two commas, so it is never empty and this block always
        // runs.
        if (!StringUtils.isEmpty(pathStr)) {
            // isNewRecord was set to false just above, so the previous temporary record is deleted
            // whenever oldCollectReport is set.
            if (!isNewRecord && oldCollectReport != null) {
                ContentDbManager.getInstance(this).deleteCollectReportByPath(oldCollectReport.getFilepaths());
            }
            EE110ReportBean ee110ReportBean = saveTempIllegal(angleRes);
            if (ee110ReportBean != null) {
                List<String> filePaths = StringUtils.split(sb.toString(), ",");
                if (!filePaths.isEmpty()) {
                    List<FileUploadInfo> infos = new ArrayList<FileUploadInfo>();
                    for (String filePath : filePaths) {
                        if (!StringUtils.isEmpty(filePath)) {
                            FileUploadInfo upInfo = new FileUploadInfo();
                            upInfo.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
                            upInfo.setFilePath(filePath);
                            infos.add(upInfo);
                        }
                    }
                    CollectReportBean report = new CollectReportBean();
                    report.setCollect_type(AppConstants.OperationType.ILLEGAL_PARK_COLLECT.ordinal());
                    report.setUpload_report_state(0);
                    // Saved with the server-corrected time, because fillOldReport measures the
                    // record's age on that same clock.
                    report.setSave_time(System.currentTimeMillis() + pref.getServerTimeOffset());
                    report.setFilepaths(sb.toString());
                    report.setUploadInfos(infos);
                    report.setTaskCategory("info-collection");
                    report.setTaskSubCategory("illegal-park-collection");
                    report.setSubject(ee110ReportBean.getArea());
                    Gson jsonMapper = new Gson();
                    report.setAttachData(jsonMapper.toJson(ee110ReportBean, EE110ReportBean.class));
                    report.setRecordRole(ContentDbManager.DataState.CACHE.ordinal());
                    report.setIsCache(1);
                    oldCollectReport = report;
                    ContentDbManager.getInstance(this).saveCollectReport(report);
                }
            }
        }
    }
    
    /**
     * In 110 and cache modes the watermark address is the stored address with the suffix "(周边)".
     * In direct mode it is the chosen main road.
     */
    private String buildLoadName() {
        String addrStr = "";
        if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
           addrStr = currentAddress + "(周边)";
        } else {
            addrStr = illegalParkBean.getMainLoad();
        }
        return addrStr;
    }
    
    /**
     * The watermark lines are, in order: IMEI, time, address, then GPS as "longitude,latitude"
     * from UserSession. 110 and cache modes write the raw values, while direct mode wraps each in
     * its label format string.
     */
    private LinkedList<String> buildShuiYinWords(long currentMillins) {
        LinkedList<String> list = new LinkedList<String>();
        String gps = pref.getLongitude() + "," + pref.getLatitude();
        // IMEI号
        list.addLast(String.format(
                getString(R.string.imei_string), DeviceUtils.getImei(this)));
        // 时间
        // 地址
        // GPS坐标
        if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
            list.addLast(StringUtils.formatTime(currentMillins));
            list.addLast(buildLoadName());
            list.addLast(gps);
        } else {
            list.addLast(String.format(getString(R.string.time_format), StringUtils.formatTime(currentMillins)));
            list.addLast(String.format(getString(R.string.address_format), buildLoadName()));
            list.addLast(String.format(getString(R.string.gps_format), gps));
        }
        return list;
    }
    
    /**
     * Created on first use and registered as listener. onServiceConnected and onCarRecogCompleted
     * then receive its results.
     */
    private RecognitionController initRecognize() {
        if (recognizer == null) {
            recognizer = new RecognitionController(this);
            recognizer.setListener(this);
        }
        return recognizer;
    }
    
    private RecognitionController getRecognizer() {
        return initRecognize();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled camera leaves the static path
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ENTER_MAP_REQ) {
                if (data != null) {
                    String loadStr = data.getStringExtra("loads");
                    fillLocation(loadStr);
                }
            } else if (requestCode == FRONT_CLOSE_CAPTURE) {
                // The path is assigned before the existence check. A missing file therefore leaves
                // the static path pointing at it, and updateBottomBtns and the commit checks
                // reject it.
                FRONT_CLOSE_PATH = tempImgName; 
                File file = new File(FRONT_CLOSE_PATH);
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                } else {
                    // Only the near front photo sets the violation time, and only that photo
                    // starts plate recognition, in 110 and cache modes.
                    illegalTime = pref.getServerTimeOffset() + System.currentTimeMillis(); // 记录违法时间、需要加上时间校正值
                    if (comeFrom == PLACE_110_SOURCE || comeFrom == PLACE_CACHE_SOURCE) {
                        if (StringUtils.canRecognize(FRONT_CLOSE_PATH, StringUtils.CardType.CAR)) {
                            getRecognizer().switchMode(0);
                            showToast(R.string.doing_recognize);
                        } else {
                            showToast(R.string.cannot_recognize);
                        }
                    }
                    // 更新图片
                    if (StringUtils.addWatermark(
                            this,
                            FRONT_CLOSE_PATH, 
                            buildShuiYinWords(illegalTime))) {
                        updateImg(FRONT_CLOSE_PATH, POSITIVE_CLOSE_POSITION);
                        handleSaveIllegalCollect(POSITIVE_CLOSE_POSITION);
                        setCountDownDuration(INTERVAL);
                        handleCountDown(0/* 第一张是正近景 */);
                        updateBottomBtns();
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            } else if (requestCode == FRONT_ALL_CAPTURE) {
                FRONT_ALL_PATH = tempImgName;
                File file = new File(FRONT_ALL_PATH);
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                } else {
                    // 更新图片
                    long currentTimeMillins = System.currentTimeMillis() + pref.getServerTimeOffset();
                    if (StringUtils.addWatermark(this,
                            FRONT_ALL_PATH, buildShuiYinWords(currentTimeMillins))) {
                        updateImg(FRONT_ALL_PATH, POSITIVE_ALL_POSITION);
                        handleSaveIllegalCollect(POSITIVE_ALL_POSITION);
                        setCountDownDuration(INTERVAL);
                        handleCountDown(1/* 第二张是正远景 */);
                        updateBottomBtns();
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            } else if (requestCode == BACK_ALL_CAPTURE) {
                BACK_ALL_PATH = tempImgName;
                File file = new File(BACK_ALL_PATH);
                if (!file.exists()) {
                    showToast(R.string.file_unexit);
                } else {
                    // 更新图片
                    long currentTimeMillins = System.currentTimeMillis() + pref.getServerTimeOffset();
                    if (StringUtils.addWatermark(
                            this,
                            BACK_ALL_PATH, 
                            buildShuiYinWords(currentTimeMillins))) {
                        updateImg(BACK_ALL_PATH, BACK_ALL_POSITION);
                        handleSaveIllegalCollect(BACK_ALL_POSITION);
                        setCountDownDuration(INTERVAL);
                        handleCountDown(2/* 第三张是反远景 */);
                        updateBottomBtns();
                    } else {
                        showToast(R.string.photo_process_fail);
                    }
                }
            } else if (requestCode == 1111){
                // Road picker result: isMainLoad defaults to true, so a missing flag sets the main
                // road rather than the section.
                boolean isMainLoad = data.getBooleanExtra("isMainLoad", true);
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("code");
                if (isMainLoad) {
                    policeEE110Frame.setLoad(name, id);
                } else {
                    policeEE110Frame.setLoadSection(name, id);
                }
            }
        }
    }
    
    /**
     * 负责处理倒计时和图片动画播放
     * 
     * @param position 参见 <code>POSITIVE_CLOSE_POSITION</code>和<code>POSITIVE_ALL_POSITION</code>
     *            和<code>BACK_ALL_POSITION</code>
     */
    private void handleCountDown(int position) {
        StringUtils.log(TAG, "the anglePosition ==== " + position);
        // The old timer is finished and dropped so that startInterval builds a new one. Without
        // this, initCountDownTimer would reuse the old timer and its old duration.
        if (countDownTimer != null) { /* 终止上一次没有运行完的CountDown定时器 */
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        // The countdown image goes on the two other angles at level 0, and the angle just shot
        // keeps an empty overlay.
        clearAnimation();
        if (position == POSITIVE_CLOSE_POSITION) {
            currentClickAngleRes = R.id.positive_close;
            frontAllImgAnim.setImageResource(R.drawable.ee110_anim);
            backAllImgAnim.setImageResource(R.drawable.ee110_anim);
            frontAllImgAnim.setImageLevel(0);
            backAllImgAnim.setImageLevel(0);
        } else if (position == POSITIVE_ALL_POSITION) {
            currentClickAngleRes = R.id.positive_all;
            frontCloseImgAnim.setImageResource(R.drawable.ee110_anim);
            backAllImgAnim.setImageResource(R.drawable.ee110_anim);
            frontCloseImgAnim.setImageLevel(0);
            backAllImgAnim.setImageLevel(0);
        } else if (position == BACK_ALL_POSITION) {
            currentClickAngleRes = R.id.back_all;
            frontCloseImgAnim.setImageResource(R.drawable.ee110_anim);
            frontAllImgAnim.setImageResource(R.drawable.ee110_anim);
            frontCloseImgAnim.setImageLevel(0);
            frontAllImgAnim.setImageLevel(0);
        }
        startInterval();
    }
    
    /** 设置图片 */
    private void updateImg(String path, int anglePosition) {
        // Loads the thumbnail with Glide only when the file exists. An unknown position does
        // nothing.
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (anglePosition == POSITIVE_CLOSE_POSITION) {
                    GlideHelper.with(this).load((Object) path).asBitmap().into(front_close_img);
                } else if (anglePosition == POSITIVE_ALL_POSITION) {
                    GlideHelper.with(this).load((Object) path).asBitmap().into(front_all_img);
                } else if (anglePosition == BACK_ALL_POSITION) {
                    GlideHelper.with(this).load((Object) path).asBitmap().into(back_all_img);
                }
            }
        }
    }
    
    /**
     * Example: the far front angle gives "<server time as yyyyMMddHHmmss>_0_0_1_front_all.jpg". An
     * unknown id gives type 0 with an empty name.
     */
    private String getImageFileName(int angleRes) {
        int angleType = 0;
        String angleName = "";
        if (R.id.positive_close == angleRes) { /*正近景*/
            angleType = 0;
            angleName = "front_close"; 
        } else if (R.id.positive_all == angleRes) { /*正远景*/
            angleType = 1;
            angleName = "front_all"; 
        } else if (R.id.back_all == angleRes) { /*反远景*/
            angleType = 2;
            angleName = "back_all"; 
        }
        String serverTime = StringUtils.formatDate(UserSession.getInstance(this).getServerTimeOffset()
                + System.currentTimeMillis(), "yyyyMMddHHmmss");
        String fileName = serverTime + "_" + 0 + "_" + 0 + "_" + angleType + "_" + angleName + ".jpg";
        return fileName;
    }
    
    private boolean anglePopValid() {
        return anglePop != null && !anglePop.isShowing();
    }
    
    private void showAnglePop(Context context, int popState, int angleRes, int angleType) {
        // A popup that is already showing blocks a second one, which stops double taps from
        // stacking popups.
        if (anglePop != null && anglePop.isShowing()) {
            return;
        }
        int pos = returnPosition(angleRes);
        View layout = LayoutInflater.from(context).inflate(R.layout.angle_screen_one, null);
        RelativeLayout pop_bg = (RelativeLayout) layout.findViewById(R.id.pop_bg);
        TextView gps_alert_text = (TextView) layout.findViewById(R.id.gps_alert_text);
        TextView show_text = (TextView) layout.findViewById(R.id.show_text);
        TextView title_text = (TextView) layout.findViewById(R.id.title_text);
        TextView take_picture_tip = (TextView) layout.findViewById(R.id.take_picture_tip);
        ImageView show_img = (ImageView) layout.findViewById(R.id.show_img);
        final CheckBox cb_nerver_show_tip;
        cb_nerver_show_tip = (CheckBox) layout.findViewById(R.id.cb_nerver_show_tip);
        if (pos == POSITIVE_CLOSE_POSITION) {
            show_img.setBackgroundResource(R.drawable.cqjj_show);
            show_text.setText(getString(R.string.positive_close_show_text));
            title_text.setText(getString(R.string.positive_close_title));
        } else if (pos == POSITIVE_ALL_POSITION) {
            show_img.setBackgroundResource(R.drawable.cqqj_show);
            show_text.setText(getString(R.string.positive_all_show_text));
            title_text.setText(getString(R.string.positive_all_title));
        } else if (pos == BACK_ALL_POSITION) {
            show_img.setBackgroundResource(R.drawable.chqj_show);
            show_text.setText(getString(R.string.back_all_show_text));
            title_text.setText(getString(R.string.back_all_title));
        }
        LinearLayout func_panel = (LinearLayout) layout.findViewById(R.id.func_panel);
        Button btn1 = (Button) func_panel.findViewById(R.id.btn1);
        Button btn2 = (Button) func_panel.findViewById(R.id.btn2);
        Button btn3 = (Button) func_panel.findViewById(R.id.btn3);
        // Each state fills the alert text and the three buttons; btn2 and btn3 act according to
        // popState. Only state 5 shows the "never show" checkbox and the capture tip. Any other
        // state leaves the layout's defaults.
        switch (popState) {
        case 1: {
            gps_alert_text.setText(getString(R.string.acquiring_gps));
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            if (!StringUtils.isGpsEnabled(this)) {
                btn3.setVisibility(View.VISIBLE);
            } else {
                btn3.setVisibility(View.GONE);
            }
            btn1.setText(getString(R.string.cancel));
            btn2.setText("");
            btn3.setText(getString(R.string.open_gps));
            
            take_picture_tip.setVisibility(View.GONE);
            break;
        }
        case 2: {
            gps_alert_text.setText(getString(R.string.acquire_gps_fail));
            btn1.setVisibility(View.VISIBLE);
            if (!StringUtils.isGpsEnabled(this)) {
                btn2.setVisibility(View.VISIBLE);
            } else {
                btn2.setVisibility(View.GONE);
            }
            btn3.setVisibility(View.VISIBLE);
            btn1.setText(getString(R.string.cancel));
            btn2.setText(getString(R.string.open_gps));
            btn3.setText(getString(R.string.try_again));
            
            take_picture_tip.setVisibility(View.GONE);
            break;
        }
        case 3: {
            gps_alert_text.setText(getString(R.string.gps_lib_unsupport));
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);
            btn1.setText(getString(R.string.cancel));
            btn2.setText(getString(R.string.view_area));
            btn3.setText(getString(R.string.try_again));
            
            take_picture_tip.setVisibility(View.GONE);
            break;
        }
        case 5: {
            String prompt = "";
            // The prompt shows the main road, or the section when the main road is empty, or
            // nothing.
            if (illegalParkBean != null) {
                if (!StringUtils.isEmpty(illegalParkBean.getMainLoad())) {
                    prompt = illegalParkBean.getMainLoad();
                } else if (!StringUtils.isEmpty(illegalParkBean.getSubLoad())) {
                    prompt = illegalParkBean.getSubLoad();
                }
            }
            gps_alert_text.setText(prompt);
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
            btn1.setText(getString(R.string.cancel));
            btn2.setText("");
            btn3.setText(getString(R.string.start_capture));
            
            cb_nerver_show_tip.setVisibility(View.VISIBLE);
            take_picture_tip.setVisibility(View.VISIBLE);
            break;
        }
        case 6: {
            gps_alert_text.setText(getString(R.string.havent_vertify_text));
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
            btn1.setText(getString(R.string.cancel));
            btn2.setText("");
            btn3.setText(getString(R.string.goto_vertify));
            
            take_picture_tip.setVisibility(View.GONE);
            break;
        }
        case 7:
            gps_alert_text.setText(getString(R.string.havent_network_text));
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);
            btn1.setText(getString(R.string.cancel));
            btn2.setText(getString(R.string.network_setting));
            btn3.setText(getString(R.string.try_again));
            
            take_picture_tip.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // btn3 receives the angle, its position and the checkbox, so its listener can capture and
        // save the tip choice. btn2 receives only the state.
        pop_bg.setOnClickListener(new AnglePopDismissListener(this));
        btn1.setOnClickListener(new AnglePopCloseListener(this));
        btn2.setOnClickListener(new IllegalParkingClickListener(this, popState));
        btn3.setOnClickListener(new AnglePopClickListener(this, popState, angleRes, pos, cb_nerver_show_tip));
        anglePop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The empty background, together with outside-touchable, lets a touch outside the popup
        // dismiss it on older Android versions.
        anglePop.setBackgroundDrawable(new BitmapDrawable());
        anglePop.setOutsideTouchable(true);
        anglePop.setFocusable(true);
        anglePop.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER_VERTICAL, 0, 0);
    }
    
    /**
     * Runs the whole onclickEvent decision again for the same angle, so a retry re-checks GPS and
     * network.
     */
    final void actionTryAgain(int angleRes, IllegalParkBean illegalParkBean) {
        onclickEvent(angleRes, illegalParkBean);
    }
    
    final void dismissAnglePop() {
        // The reference is cleared after dismissal so that showAnglePop builds a new popup next
        // time.
        if (anglePop != null && anglePop.isShowing()) {
            anglePop.dismiss();
            anglePop = null;
        }
    }
    
    final void actionOpenGps() {
        boolean enableLib = StringUtils.isGpsEnabled(this);
        if (!enableLib) {
            StringUtils.openGpsSettings(this);
        } else {
            showToast(getString(R.string.gps_has_open));
        }
    }
    
    final void openNetwork() {
        // Settings open only when no network is available; otherwise a toast is shown.
        boolean voidNetwork = StringUtils.isNetworkAvailable(this);
        if (voidNetwork) {
            showToast(getString(R.string.network_invalid));
        } else {
            StringUtils.openNetworkSettings(this);
        }
    }
    
    /**
     * Each branch builds a timestamped name, URL-decodes it, resolves it under the image
     * directory, and stores it in tempImgName before launching the camera. Any exception, such as
     * an unsupported encoding, is printed and no camera opens.
     */
    final void actionCapture(int angleRes) {
        try {
            if (angleRes == R.id.positive_close) {
                String fileName = getImageFileName(angleRes);
                fileName = URLDecoder.decode(fileName, "UTF-8");
                fileName = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, fileName);
                tempImgName = fileName;
                takePicture(this, tempImgName, FRONT_CLOSE_CAPTURE);
            } else if (angleRes == R.id.positive_all) {
                String fileName = getImageFileName(angleRes);
                fileName = URLDecoder.decode(fileName, "UTF-8");
                fileName = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, fileName);
                tempImgName = fileName;
                takePicture(this, tempImgName, FRONT_ALL_CAPTURE);
            } else if (angleRes == R.id.back_all) {
                String fileName = getImageFileName(angleRes);
                fileName = URLDecoder.decode(fileName, "UTF-8");
                fileName = StringUtils.buildFilePath(StringUtils.FileType.IMAGE, fileName);
                tempImgName = fileName;
                takePicture(this, tempImgName, BACK_ALL_CAPTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void takePicture(Activity activity, String file, final int requestCode)
    {
        // Without an SD card a toast is shown and no camera starts.
        if(!StringUtils.isSdcardAvailable()) {
            ToastUtils.showShortRes(activity, R.string.sdcard_invalid);
            return;
        }
        String fileName = file;
        Uri uri = Uri.fromFile(new File(fileName));
        try {
            // The stock camera component is tried first. If starting it throws, for example
            // because it is not installed, any app that handles ACTION_IMAGE_CAPTURE is used with
            // the same output Uri.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setClassName("com.android.camera", "com.android.camera.Camera");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e1) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e2) {
                 e2.printStackTrace();
            }
        }
    }
    
    /**
     * angleType follows the position constants 0, 1 and 2; any other value is ignored.
     * onclickEvent reads these flags to decide whether to skip the prompt.
     */
    final void saveShowTip(int angleType, boolean cancel) {
        switch (angleType) {
        case 0:
            pref.setFrontCloseTipHidden(cancel);
            break;
        
        case 1:
            pref.setFrontAllTipHidden(cancel);
            break;
        
        case 2:
            pref.setBackAllTipHidden(cancel);
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the countdown and releases the frame and all six image views. The static paths are
        // left as they are, so a new instance in the same process can still see them.
        super.onDestroy();
        clearAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        policeEE110Frame.release();
        StringUtils.releaseImageView(front_close_img);
        StringUtils.releaseImageView(front_all_img);
        StringUtils.releaseImageView(back_all_img);
        StringUtils.releaseImageView(frontCloseImgAnim);
        StringUtils.releaseImageView(frontAllImgAnim);
        StringUtils.releaseImageView(backAllImgAnim);
    }
    
    private void showMapView(int page) {
        // Without network only a toast appears. Otherwise the current bean goes to the map as
        // JSON, and the result returns under ENTER_MAP_REQ.
        boolean connectNetwork = StringUtils.isNetworkAvailable(this);
        if (connectNetwork) {
            Intent intent = new Intent(this, MapActivity.class);
            Gson jsonMapper = new Gson();
            String loadStr = jsonMapper.toJson(illegalParkBean, IllegalParkBean.class);
            intent.putExtra("loads", loadStr);
            intent.putExtra("page", page);
            intent.putExtra("re_open", true);
            startActivityForResult(intent, ENTER_MAP_REQ);
        } else {
            showToast(getString(R.string.network_invalid));
        }
    }

    @Override
    public void loadChange() {
        // Called by the frame when its road selection changes. In 110 mode this keeps
        // illegalParkBean's roads the same as the frame's.
        fillIllegalReportBean();
    }

    /**
     * A temporary record for other paths is deleted first. actionCache removes one for the same
     * paths only when it saves the cache record for them.
     */
    @Override
    public void onCache() {
        // If validation in actionCache fails, a temporary record with the same paths survives, so
        // the photos can still be restored.
        if (!isNewRecord && oldCollectReport != null
                && !(FRONT_CLOSE_PATH + "," + FRONT_ALL_PATH + "," + BACK_ALL_PATH).equals(oldCollectReport.getFilepaths())) {
            ContentDbManager.getInstance(this).deleteCollectReportByPath(oldCollectReport.getFilepaths());
        }
        actionCache();
    }

    @Override
    public void onCommit() {
        actionCommit();
    }
    
    private void showCheckInfoDialog(final String carNums, final String carColor) {
        // An empty plate number or color is replaced by the cannot-recognize text before it is
        // formatted into the message.
        String cannotRecStr = getString(R.string.cant_recognize);
        String newCarNo = StringUtils.isEmpty(carNums) ? cannotRecStr : carNums;
        String newCarColor = !StringUtils.isEmpty(carColor) ? carColor : cannotRecStr;
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.please_check_info));
        confirmDialog.setDialogType(3);
        confirmDialog.setMessage(getString(R.string.check_info_format3, newCarNo, newCarColor));
    
        confirmDialog.setPositiveText(getString(R.string.change));
        // Dialog type 3 takes separate callbacks for the positive button (change), the negative
        // button (capture again) and cancel.
        DismissDialogCallback c = new DismissDialogCallback(this, confirmDialog);
        confirmDialog.setPositiveListener(c);
        confirmDialog.setNegativeText(getString(R.string.capture_again));
        CloseDialogCallback c2 = new CloseDialogCallback(this, confirmDialog);
        confirmDialog.setNegativeListener(c2);
        RetryDialogCallback c3 = new RetryDialogCallback(this, confirmDialog);
        confirmDialog.setCancelListener(c3);
    
        confirmDialog.show();
    }

    @Override
    public void onIDCardRecogCompleted(String name, String sex, String idNum,
            int avatar) {
    }

    @Override
    public void onCarRecogCompleted(String carNums, String carColor) {
        // An empty result leaves the frame's plate number unchanged, but the check dialog still
        // appears unless the activity is finishing.
        if (!StringUtils.isEmpty(carNums)) {
            policeEE110Frame.setCarNum(carNums);
        }
        if(!isFinishing()) {
            showCheckInfoDialog(carNums, carColor);
        }
    }
    
    @Override
    public void onServiceConnected(int resultCode) {
        // Only result code 0 starts plate recognition; any other code is ignored.
        if (resultCode == 0) {
            getRecognizer().recognizeCar();
        }
    }
    
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    
    @Override
    public void onErrorResponse(BaseLogicException e, final int requestCode, int subRequestCode,
            String desc, int httpTransactionCode) {
        // Any error closes the progress dialog and resets the send guard first, so the user can
        // commit again.
        dismissDialog();
        uiResponseLogic.reset();
        if (e == null) {
            showToast(getString(R.string.commmit_illegal_report_fail));
        } else {
            TimedResult result = e.getResponse();
            if (result == null) {
                showToast(getString(R.string.commmit_illegal_report_fail));
            } else {
                Map<String, Object> payload = (Map<String, Object>) result.payload;
                if (payload == null) {
                    showToast(getString(R.string.commmit_illegal_report_fail));
                } else {
                    // With "state" true no toast is shown. With false, request code 2 maps the
                    // status: 7020 gives the generic failure, 7008 the server message, 7005 file
                    // modified, 7007 missing path and 7014 network invalid; other statuses show
                    // nothing. Other request codes show the server message or the generic failure.
                    boolean value = (Boolean) payload.get("state");
                    if (!value) {
                        switch (requestCode) {
                        case 2: { // 文件提交错误
                            int code = (Integer) payload.get("status");
                            if (code == 7020) {
                                showToast(R.string.commmit_illegal_report_fail);
                            } else if (code == 7008) {
                                ErrorResult error = (ErrorResult) payload.get("result");
                                if (error != null) {
                                    showToast(error.getMsg());
                                } else {
                                    showToast(R.string.commmit_illegal_report_fail);
                                }
                            } else if (code == 7005) {
                                showToast(R.string.file_modified);
                            } else if (code == 7014) {
                                showToast(R.string.network_invalid);
                            } else if (code == 7007) {
                                showToast(R.string.filepath_unexist);
                            }
                            break;
                        }
                        default: {
                            if (payload.get("result") != null) {
                                ErrorResult error = (ErrorResult) payload.get("result");
                                if (error != null) {
                                    showToast(error.getMsg());
                                } else {
                                    showToast(R.string.commmit_illegal_report_fail);
                                }
                            } else {
                                showToast(R.string.commmit_illegal_report_fail);
                            }
                            break;
                        }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onResponse(Map<String, Object> response, final int requestCode, final int subRequestCode,
            String desc, int httpTransactionCode) {
        uiResponseLogic.reset();
        // Only responses whose "state" is true are handled. Request code 2 feeds the progress
        // dialog and leaves it open. Any other code closes the dialog and reports success when a
        // result is present.
        if (response != null && response.get("state") != null 
                && ((Boolean) response.get("state")) == true) {
            switch (requestCode) {
                case 2: {// 文件提交结果回调
                    int code = (Integer) response.get("status");
                    if (code == 7002) {
                        // Status 7002 passes the reported "progress" value and status 7001 passes
                        // 100. Other statuses leave the dialog unchanged.
                        changeProgress((Integer) response.get("progress"));
                    } else if (code == 7001) {
                        changeProgress(100);
                    }
                    break;
                }
                default: {
                    dismissDialog();
                    if (response.get("result") != null) {
                        showToast(R.string.commmit_illegal_report_success);
                        // After a successful upload from the cache list, the cached record is
                        // deleted by its paths and the form, pictures and cache button are enabled
                        // again.
                        if (comeFrom == PLACE_CACHE_SOURCE) {
                            // 如果记录是从缓存提交过来，就删除该条记录
                            String jsonStr = getIntent().getStringExtra("parkBean");
                            CollectReportBean parkBean = new Gson().fromJson(jsonStr, CollectReportBean.class);
                            ContentDbManager.getInstance(this).deleteCollectReportByPath(parkBean.getFilepaths());
                            policeEE110Frame.setCacheButtonVisible(true);
                            policeEE110Frame.setFormEnabled(true);
                            enablePic(true);
                        }
                    }
                    break;
                }
            }
        }
    }
    
    private void changeProgress(int percent) {
        // Without an open dialog, progress updates are dropped.
        if (mDialog != null) {
            mDialog.onProgress(percent);
        }
    }
}
