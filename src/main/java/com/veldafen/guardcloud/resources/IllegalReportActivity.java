/*
 * Runs the screen where a user composes and submits a clue report. The user picks a three-level
 * category from server data, enters a title and a summary, and attaches photos or videos, while
 * the location service or a map pick supplies coordinates and an address. Submitting validates the
 * form into an IllegalReportBean, wraps it as JSON in a CollectReportBean with a query-string
 * upload URL, then either runs an upload request in the background or saves the bean to the local
 * database as a cached draft. When the screen is opened for a task, it loads task info, shows a
 * task profile, may start the task, and finishes after a task-commit success. Results come back by
 * request type through afterCrazyWork, by `what` code through onResponse and onErrorResponse, and
 * by location callbacks that post to messageHandler.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.veldafen.bean.CLueReportCategoryWrapper;
import com.veldafen.bean.CollectReportBean;
import com.veldafen.bean.CommitTaskReportBean;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.IllegalReportBean;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.TaskReportContent;
import com.veldafen.data.AppConstants;
import com.veldafen.data.ContentDbManager;
import com.veldafen.data.ContentDbManager.DataState;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ConfirmDialogBuilder;
import com.veldafen.dialog.ListDialog;
import com.veldafen.dialog.DialogListener;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LoadDataManager;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UploadTaskWorker;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.UserSession.Credentials;
import com.veldafen.logic.exception.BaseLogicException;
import com.veldafen.logic.patrol.ReportManager;
import com.veldafen.logic.request.RequestDispatcher;
import com.veldafen.logic.request.RequestThread;
import com.veldafen.logic.request.TimedResult;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.logic.upload.http.Response;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.FileListAdapter;
import com.veldafen.ui.FileListAdapter.FileItem;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.util.CoordinateConverter2;
import com.veldafen.util.StringUtils;
import com.veldafen.util.StringUtils.FileType;
import com.veldafen.util.ViewUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalReportActivity extends BaseActivity implements OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener, Response.ErrorListener, BasicTaskProFiler.ProfileItemListener, FileListAdapter.FileActionListener
{
    private static final int MODE_NORMAL = 1;
    private static final int MODE_TASK   = 2;
    /**
     * Public request codes for media and location picks; onActivityResult switches on TYPE_CAMERA,
     * TYPE_GALLERY and TYPE_VIDEO.
     */
    public static final int TYPE_CAMERA   = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_LOCATION = 4;

    /**
     * Videos larger than 100 * ONE_MB = 104,857,600 bytes get the size-limit dialog. Off Wi-Fi,
     * uploads larger than 50 * ONE_MB = 52,428,800 bytes ask for confirmation first.
     */
    private static final int VIDEO_LIMIT_MB = 100;
    private static final int UPLOAD_WARN_MB = 50;

    /**
     * 1,048,576 bytes; both products of it used here stay far below Integer.MAX_VALUE.
     */
    private static final int ONE_MB = 1024 * 1024;

    //三层分类存储位置
    List<CLueReportCategoryWrapper> categoryList = null;
    /**
     * The key/value pairs of the chosen main, sub and child categories. resetForm sets them to "".
     * The keys go into clue_broad_type, clue_type and the child type, and the values go in as
     * display names.
     */
    String mainCategoryKey;
    String mainCategoryValue;
    String subCategoryKey;
    String subCategoryValue;
    String childCategoryKey;
    String childCategoryValue;
    /**
     * Category rows and their labels; each row is clicked through onClick, and the child row is
     * hidden again by resetForm.
     */
    View typeLayout;
    LinearLayout childTypeLayout;
    private LinearLayout subTypeLayout;
    TextView typeText;
    TextView subTypeText;
    TextView childTypeText;
    private EditText titleInput;
    private EditText summaryInput;
    TextView addressText;
    private GridView mediaGrid;
    private FileListAdapter mediaAdapter;
    /**
     * Backs the media grid. placeholderItem has no path, so buildCollectReport skips it and
     * removeMediaItem never removes it. addMediaItem inserts new items in front of it so that it
     * stays last.
     */
    private List<FileItem> mediaItems = new ArrayList<FileItem>();
    private FileItem placeholderItem = new FileItem();
    /**
     * commitButton starts submitReport and cacheButton starts saveToCache; onStart hides
     * cacheButton in task mode.
     */
    private Button commitButton , cacheButton;
    private View errorPageView;
    /**
     * Created in initView and destroyed in onDestroy; it is used only when a location fix arrives
     * without an address string.
     */
    private GeoCoder geoCoder;
    /**
     * "longitude,latitude" text passed to the photo watermark; set by location callbacks and by
     * the map pick.
     */
    private  String locationString;
    /**
     * The current address. It is seeded from the session, replaced by location callbacks or the
     * map pick, and must be non-empty before a commit is allowed.
     */
    String address;
    /**
     * Becomes true once a map marker is returned; from then on onLocationDataChange ignores device
     * fixes, so a picked location is not overwritten.
     */
    boolean locationFixed = false;

    /**
     * Path of the media file being handled. The camera branch of onActivityResult reads it, and
     * the gallery and picked-media branches overwrite it.
     */
    String mediaPath;

    private Map<String,Object> extraParams;

    /**
     * Progress dialog of the running upload; handleResponse feeds it progress, and it is dismissed
     * on completion or error.
     */
    ConfirmDialogBuilder uploadDialog = null;
    ConfirmDialog confirmDialog = null;
    /**
     * Task mode flag read from the "fromTask" extra in onCreate, onStart and onNewIntent; it
     * changes the report source, the task data attached, and what happens after success.
     */
    boolean fromTask  = false;
    /**
     * The sub-task id from the "tid" extra (0 when absent), sent as subTaskId and stored as the
     * report's task id.
     */
    int taskId;
    boolean childSelected = false;
    /**
     * The task returned by the type 138 request; showLeaderList and onItemClick3 return early
     * while it is null.
     */
    TaskListResult taskInfo;
    LinearLayout taskIncludeLayout;
    LinearLayout refreshLayout;
    LinearLayout profileLayout;
    BasicTaskProFiler taskProfiler;


    /**
     * Receives message 1 from notifyLocationReady and is also handed to UploadTaskWorker;
     * onDestroy clears its pending messages.
     */
    private Handler messageHandler = new IllegalReportHandler(this);

    /**
     * Seeded from the session by loadLocation and replaced by device fixes; buildIllegalReport
     * converts them to WGS-84 before storing them.
     */
    double latitude;
    double longitude;


    /**
     * The response is cast to a Map, so a non-Map object throws ClassCastException before
     * handleResponse runs.
     */
    @Override
    public void onResponse(Object response, int what, int arg1, String arg2, int arg3) {
        handleResponse((Map<String, Object>) response, what, arg1, arg2, arg3);
    }

    /**
     * The isLeader argument is stored under the "fromTask" extra, and that extra is what onCreate
     * and onStart read to switch into task mode. tid becomes taskId, and isLocal is stored as
     * "isMainTask".
     */
    public static void startWithTask(Context context,int tid,boolean isLeader,boolean isLocal){
        Intent intent = new Intent(context,IllegalReportActivity.class);
        intent.putExtra("fromTask",isLeader);
        intent.putExtra("tid",tid);
        intent.putExtra("isMainTask",isLocal);
        context.startActivity(intent);
    }

    /**
     * Builds a task commit from the session's last location and the given text, with achievement
     * type "clue-report", and queues it through an UploadTaskWorker. Broadcasts are off, so the
     * only result path is messageHandler.
     */
    private void commitTaskReport(int subTaskId,String content){
        UserSession session = UserSession.getInstance(this);
        CommitTaskReportBean bean = new CommitTaskReportBean();
        bean.setSubTaskId(subTaskId);
        bean.setLat(session.getLatitude());
        bean.setLon(session.getLongitude());
        bean.setAddress(session.getAddress());
        TaskReportContent taskReportContent = new TaskReportContent();
        taskReportContent.setContent(content);
        taskReportContent.setType("clue-report");
        bean.setAchievement(taskReportContent);

        // The worker receives these custom params: type 133 with the commit bean as "result".
        Map<String,Object> customParams = new HashMap<String, Object>();
        customParams.put("type",133);
        customParams.put("result",bean);

        // The collect record carries an empty file list and no upload infos, because only the
        // commit payload is sent.
        CollectReportBean collectReportBean = new CollectReportBean();
        collectReportBean.setCollect_type(AppConstants.OperationType.CLUE_COLLECT.ordinal());
        collectReportBean.setUpload_report_state(0);
        collectReportBean.setSave_time(System.currentTimeMillis());
        collectReportBean.setFilepaths("");
        collectReportBean.setUploadInfos(null);
        UploadTaskWorker worker = new UploadTaskWorker(this,collectReportBean,customParams);
        worker.setHandler(messageHandler);
        worker.setBroadcastEnabled(false);
        LoadDataManager.getInstance(this).execute(worker);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the location service starts because it registers the
        // LocationDispatcher listener and the geocoder that location callbacks use. loadLocation
        // then seeds the coordinates and address from the session, so a report can be built before
        // the first fix arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_report_upload);

        fromTask = getIntent().getBooleanExtra("fromTask",false);

        initView();
        startLocationService();
        loadLocation();
    }


    /**
     * Shows the report guidance dialog at most once per user. Returns while the activity is
     * finishing.
     */
    private void showProfileDialog(){

        if(isFinishing()){
            return;
        }
        String currentUser = StringUtils.getCurrentUser(this);
        UserSession session = UserSession.getInstance(this);

        if(session.isProfileRead(currentUser)){
            return;
        }

        // The read flag is saved before the dialog is shown, so the dialog does not return even if
        // it is dismissed without a choice.
        session.setProfileRead(currentUser,true);


        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonCount(2);
        dialog.setConfirmText(getString(R.string.intime_read));
        dialog.setCancelText(getString(R.string.has_read_profile));
        dialog.setMessage(getString(R.string.illegal_profile_txt));
        dialog.setCancelable(false);
        dialog.setCheckboxText(getString(R.string.record_notip));
        dialog.setFourthListener(new PopupDismissCallback(this,dialog));
        dialog.setSecondListener(new ReportResetCallback(this,dialog));
        dialog.setFirstListener(new PopupDismissCallbackAlt(this,dialog));

        dialog.createDialog();
    }

    /**
     * Opens the report illustration page from ApiClient in HelpActivity, titled with the
     * illegal_profile string.
     */
    final void openProfileHelp(){
        ApiClient client = ApiClient.getInstance(this);
        String url =  client.getReportIllustrationUrl();
        HelpActivity.startHelpWithUrl(this,url,getString(R.string.illegal_profile));
    }

    private void loadLocation(){
        latitude = UserSession.getInstance(this).getLatitude();
        longitude = UserSession.getInstance(this).getLongitude();
        address = UserSession.getInstance(this).getAddress();
    }

    /**
     * Runs on every start, so in task mode the task info reloads each time the screen returns to
     * the foreground. The cache button and right text are hidden because drafts are not offered
     * for task reports.
     */
    @Override
    protected void onStart() {
         super.onStart();
          fromTask = getIntent().getBooleanExtra("fromTask",false);
          if(fromTask){
              cacheButton.setVisibility(View.GONE);
              tvRightText.setVisibility(View.GONE);
              taskId = getIntent().getIntExtra("tid",0);
              loadTaskInfo(taskId,false);
          }
    }

    /**
     * Requests task info for sub-task `id` as request type 138. afterCrazyWork handles the reply
     * and restores the title, which shows the "acquiring" text until then. The progress indicator
     * is started only when silent is false.
     */
    private void loadTaskInfo(int id,boolean silent){
        if(!silent){
            startProgress();
        }
        tvMiddleTitle.setText(getString(R.string.acquire_task_info_ongoing));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("subTaskId",String.valueOf(id)));

        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        // subTaskId is appended as a query parameter to the task main info URL.
        String url = manager.appendListParams(ApiClient.taskMainInfoUrl,params);
        StringJsonRequest.StringJsonRequestFactory factory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this).
                setUrl(url).
                setLoadingMessage(getString(R.string.acquire_ongoing)).
                setRequestType(138).setRequestManager(manager);
        factory.setLoadingMode(silent ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE);
        factory.setCancelable(true);
        factory.setRetryable(true);
        BaseRequest request = factory.build();
        RequestManager.getInstance(this).startRequests(request);
    }

    /**
     * setIntent stores the new intent so that onStart's getIntent sees the new extras; in task
     * mode the clue types are fetched again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fromTask = intent.getBooleanExtra("fromTask",false);
        if(fromTask){
            loadClueTypes();
        }
    }

    /**
     * Loads the "clue_type" constants through the base class startLoad with type 134.
     */
    private void loadClueTypes(){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("type",134);
        params.put("constants","clue_type");
        startLoad(params);
    }

    @Override
    protected void initView() {
        // Every clickable view uses this activity as its listener, and onClick dispatches by view
        // id.
        super.initView();

        tvMiddleTitle.setText(getString(R.string.txt_illegal_report_upload_title));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.car_cache_record));

        typeLayout = findViewById(R.id.ll_type);
        typeLayout.setOnClickListener( this );
        typeText = (TextView)findViewById(R.id.tv_type);
        subTypeLayout = (LinearLayout)findViewById(R.id.sub_ll_type);
        subTypeLayout.setOnClickListener(this);
        subTypeText = (TextView)subTypeLayout.findViewById(R.id.sub_tv_type);

        childTypeLayout = (LinearLayout)findViewById(R.id.child_ll_type);
        childTypeLayout.setOnClickListener(this);
        childTypeText = (TextView)childTypeLayout.findViewById(R.id.child_tv_type);

        titleInput = (EditText)findViewById(R.id.et_report_input_title);
        summaryInput = (EditText)findViewById(R.id.et_report_input_summary);
        addressText = (TextView)findViewById(R.id.address);
        mediaGrid = (GridView)findViewById(R.id.gridview);

        commitButton = (Button)findViewById(R.id.commit_btn);
        cacheButton = (Button)findViewById(R.id.cache_btn);
        cacheButton.setOnClickListener(this);
        errorPageView = findViewById(R.id.view_error_page);
        errorPageView.setOnClickListener(this);

        taskIncludeLayout = (LinearLayout)findViewById(R.id.toask_include);
        // The task header stays hidden, and its close control is removed as well.
        taskIncludeLayout.setVisibility(View.GONE);
        TextView titleView = (TextView)taskIncludeLayout.findViewById(R.id.task_exec_status);
        titleView.setText(getString(R.string.txt_illegal_report_tip));
        refreshLayout = (LinearLayout)findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);

        taskIncludeLayout.findViewById(R.id.close).setVisibility(View.GONE);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        LocationDispatcher.getInstance(this).setListener(this);

        commitButton.setOnClickListener(this);
        // The placeholder is added before the adapter is built, so the grid starts with exactly
        // one entry.
        mediaItems.add(placeholderItem);
        mediaAdapter = new FileListAdapter(this,mediaItems);
        mediaGrid.setAdapter(mediaAdapter);
        typeLayout.setOnClickListener( this );

        // The task profile block is filled later by showTaskProfile when task info arrives.
        profileLayout = (LinearLayout)findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler)profileLayout.findViewById(R.id.task_profile);
    }


    /**
     * Fetches the category tree as request type 156; afterCrazyWork stores it in categoryList and
     * opens the main picker. needProgress selects a loading dialog or no loading UI.
     */
    private void loadCategories(boolean needProgress){
        RequestManager manager = RequestManager.getInstance(this);
        manager.setListener(this);
        StringJsonRequest.StringJsonRequestFactory factory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this)
                .setUrl(ApiClient.clueTypesUrl)
                .setLoadingMessage(getString(R.string.acquire_ongoing)).setLoadingMode(needProgress ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                .setRequestType(156).setRequestManager(manager).setCancelable(true);

        RequestManager.getInstance(this).startRequests(factory.build());
    }



    @Override
    public void onClick(View v) {
        // The base handler runs first; this switch then handles the screen's own views.
        super.onClick(v);
        switch(v.getId()){
            case  R.id.ll_type://选择大类
                //每次都请求服务器获取分类
                loadCategories(true);
                break;
            // The sub-category picker needs a chosen main category. If categoryList has never
            // loaded, the click does nothing.
            case  R.id.sub_ll_type://选择小类
                if(StringUtils.isEmpty(mainCategoryValue) ||
                        StringUtils.isEmpty(mainCategoryKey)){
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                if(categoryList != null){
                    showSubCategoryPicker(this,categoryList);
                }
                break;
            // The child picker needs both a main and a sub category, and each missing one gets its
            // own toast.
            case  R.id.child_ll_type:
                if(StringUtils.isEmpty(mainCategoryValue) ||
                        StringUtils.isEmpty(mainCategoryKey)){
                    showToast(getString(R.string.please_select_main_category));
                    return;
                }
                if(StringUtils.isEmpty(subCategoryValue) ||
                        StringUtils.isEmpty(subCategoryKey)){
                    showToast(getString(R.string.please_select_sub_category));
                    return;
                }
                if(categoryList != null){
                    showChildCategoryPicker(this,categoryList);
                }
                break;
            // Clears the shown address and asks the service for a fresh fix, which arrives through
            // onLocationDataChange. After a map pick, locationFixed makes that callback ignore the
            // fix.
            case R.id.ll_refresh://刷新地址
                addressText.setText("");
                requestLocation();
                break;
            case R.id.cache_btn:
                saveToCache();
                break;
            // Commit is refused while no address is known. When the session asks for the notice,
            // the notice dialog is shown; otherwise the report is submitted directly.
            case R.id.commit_btn://提交
                if(StringUtils.isEmpty(address)){
                    showToast(R.string.havent_acquire_current_location2);
                    return;
                }
                UserSession session = UserSession.getInstance(this);
                if(session.shouldShowNotice()){
                    showNoticeDialog();
                }else{
                    submitReport();
                }
                break;
            case R.id.view_error_page:
                loadClueTypes();
                break;
            // Opens the cache record list with the arguments 0 and 402.
            case R.id.right_text:
                CacheRecordActivity.start(this,0,402);
                break;
        }
    }

    /**
     * Lists the task leaders in a non-cancelable dialog; nothing happens before task info has
     * loaded.
     */
    private void showLeaderList(){
        if(taskInfo == null){
            return;
        }
        ListDialog listDialog = new ListDialog(this,new LeaderListAdapter(this,taskInfo.getLeaderList()),null);
        listDialog.setCancelable(false).show();
        listDialog.setItemSelectListener(new DismissDialogListener(this,listDialog));
    }

    /**
     * Saves the form as a local draft. It stops without saving when buildCollectReport fails
     * validation (which already showed a toast) or when ReportManager gives no request or bean.
     * The bean is marked with the CACHE role and isCache 1, and gets its upload URL now so that a
     * later upload from the cache has it. The form is then cleared.
     */
    private void saveToCache(){
        ReportManager manager = ReportManager.getInstance(this);
        BaseRequest request = manager.buildRequestWithCallback(buildCollectReport(),this);
        if(request == null){
            return;
        }

        CollectReportBean bean = request.getReportBean();
        if(bean == null){
            return;
        }
        bean.setRecordRole(DataState.CACHE.ordinal());


        bean.setIsCache(1);
        bean = appendUploadParams(bean);

        ContentDbManager dbManager = ContentDbManager.getInstance(this);
        dbManager.saveCollectReport(bean);

        showToast(R.string.add_cache_success);
        resetForm();
    }


    /**
     * Validates the form through buildIllegalReport and wraps the result in a new
     * CollectReportBean. It returns null on validation failure or when an identical upload exists.
     */
    private CollectReportBean buildCollectReport(){
        CollectReportBean collectReportBean = null;
        IllegalReportBean reportBean = buildIllegalReport();
        if(reportBean == null){
            return collectReportBean;
        }

        String filepaths;
        StringBuilder builder = new StringBuilder();
        // Joins the attached paths, skipping the placeholder. For example, a.jpg, b.mp4 and the
        // placeholder give "a.jpg,b.mp4," here, and the trailing comma is cut below.
        for(FileItem item : mediaItems){
            if(!StringUtils.isEmpty(item.getPath())){
                builder.append(item.getPath()).append(",");
            }
        }

        reportBean.setSource(fromTask? 1:0);
        if(fromTask){
            reportBean.setSubTaskId(taskId);
        }

        // With no attachments the builder is empty and lastIndexOf returns -1, so nothing is
        // deleted and filepaths becomes "".
        if(builder.lastIndexOf(",") > 0){
             builder.deleteCharAt(builder.length() -1);
        }
        filepaths = builder.toString().trim();
        reportBean.setFilepaths(builder.toString().trim());
        ContentDbManager dbManager = ContentDbManager.getInstance(this);
        // The joined path string is the lookup key. An existing record with the same paths and
        // upload state 4 blocks a second report with a toast.
        CollectReportBean isReportExisted = dbManager.getCollectReportByPath(builder.toString());
        if(isReportExisted != null  && isReportExisted.getUpload_report_state() == 4){
             showToast(R.string.collect_record_existed);
             return collectReportBean;
        }
        collectReportBean = new CollectReportBean();
        // A fresh random UUID identifies each built record, even when its content repeats.
        collectReportBean.setUuid(UUID.randomUUID().toString());
        collectReportBean.setCollect_type(AppConstants.OperationType.CLUE_COLLECT.ordinal());
        collectReportBean.setUpload_report_state(0);

        collectReportBean.setTaskCategory("general-public");
        collectReportBean.setTaskSubCategory("clue-collection");
        // The server time offset from the session is added so the timestamp follows server time.
        collectReportBean.setSave_time(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());

        // An empty attachment list is replaced by "tempPath_" plus the current millis, which gives
        // the record a non-empty and distinct path key.
        collectReportBean.setFilepaths(StringUtils.isEmpty(filepaths) ? "tempPath_"+System.currentTimeMillis() : filepaths);
        collectReportBean.setSubject(reportBean.getTitle());
        collectReportBean.setGps_address(address);
        collectReportBean.setContent(reportBean.getSummary());
        collectReportBean.setGps(reportBean.getGps());
        collectReportBean.setUser(StringUtils.getCurrentUser(this));

        //设置上报类别
        collectReportBean.setReportMainCategoryValue(mainCategoryValue);
        collectReportBean.setReportSubCategoryValue(subCategoryValue);
        collectReportBean.setReportMainCategoryKey(mainCategoryKey);
        collectReportBean.setReportSubCategoryKey(subCategoryKey);

        //设置具体参数信息
        Gson mapper = new Gson();
        // The whole report is kept as JSON in attachData, and appendUploadParams parses it back to
        // build the upload URL; 117 is stored as the action constant.
        String jsonData = mapper.toJson(reportBean,IllegalReportBean.class);
        collectReportBean.setAttachData(jsonData);
        collectReportBean.setActionConstant(117);

        // In task mode, a commit bean for taskId of kind "clue" is attached as JSON task data
        // together with the task id.
        if(fromTask){
            CommitTaskReportBean bean = ReportManager.getInstance(this).createCommitBean(taskId, "clue");
            Gson jsonMapper = new Gson();
            String json = jsonMapper.toJson(bean,CommitTaskReportBean.class);
            collectReportBean.setTaskId(String.valueOf(taskId));
            collectReportBean.setTaskData(json);
        }

        return collectReportBean;
    }


    /**
     * Clears the inputs, the category selections and their labels, the address text and the
     * attachments. The placeholder is added back so the grid keeps its single entry.
     */
    private void resetForm(){
        titleInput.setText("");
        summaryInput.setText("");
        mainCategoryKey = subCategoryKey = "";
        mainCategoryValue = subCategoryValue ="";
        childCategoryKey = childCategoryValue = "";
        childSelected = false;

        typeText.setText(getString(R.string.please_select_report_category_string));
        subTypeText.setText(getString(R.string.please_select_report_subcategory_string));
        childTypeText.setText("");
        childTypeLayout.setVisibility(View.GONE);
        addressText.setText("");
        mediaItems.clear();
        mediaItems.add(placeholderItem);
        mediaAdapter.notifyDataSetChanged();
    }


    //显示Dialog
    private ConfirmDialogBuilder createLoadingDialog(String content, int buttonCount,
                                                     String[] items, DialogListener... listeners) {
        // Only the first two listeners are forwarded; passing fewer than two throws
        // ArrayIndexOutOfBoundsException.
        return loadingDialog(content, buttonCount, items, listeners[0],
                listeners[1]);
    }

    /**
     * Needs network, then a valid report. Off Wi-Fi, files above the warning size get a confirm
     * dialog whose listeners decide what happens next. For example, 60 MB is 62,914,560 bytes,
     * which exceeds 52,428,800, so the dialog appears; on Wi-Fi the upload starts at once.
     */
    final void submitReport()
    {
        if (!StringUtils.isNetworkAvailable(this)) {
            showToast(R.string.network_invalid);
            return;
        }

        CollectReportBean collectReportBean = buildCollectReport();
        if(collectReportBean == null){
            return;
        }

        // The size is computed from the comma-joined path string stored on the bean.
        int totalSize = StringUtils.getFileSize(collectReportBean.getFilepaths());

        if (!StringUtils.isWifiConnected(this) && totalSize > UPLOAD_WARN_MB * ONE_MB) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content),String.valueOf(UPLOAD_WARN_MB)));
            confirmDialog.setButtonCount(2);
            confirmDialog.setCancelText(getString(R.string.txt_illegal_report_upload_confirm_open_wifi));
            confirmDialog.setConfirmText(getString(R.string.txt_illegal_report_upload_confirm_continue));
            confirmDialog.setFirstListener(new WifiConfirmCallback(this));
            confirmDialog.setSecondListener(new ReportSubmitCallback2(this,collectReportBean));
            confirmDialog.createDialog();
        } else {
            uploadReport(collectReportBean);
        }
    }

    /**
     * Shows the upload dialog first, keyed by the bean's file paths, then adds the URL and runs
     * the request on a RequestThread through LoadDataManager. This activity is the callback, so
     * results come back through onResponse and onErrorResponse.
     */
    void uploadReport(CollectReportBean reportBean){
           if(reportBean == null){
               return;
           }
           startUpload(reportBean.getFilepaths());
           reportBean = appendUploadParams(reportBean);
           ReportManager manager = ReportManager.getInstance(this);
           BaseRequest request = manager.buildRequestWithCallback(reportBean,this);
           RequestDispatcher dispatcher = new RequestDispatcher(this);
           RequestThread thread = new RequestThread(this,dispatcher, request);
           LoadDataManager.getInstance(this).execute(thread);
    }


    /**
     * Rebuilds the upload URL from the JSON in attachData. A null bean, empty attachData or an
     * unparseable result returns the bean unchanged. file_ids carries the local comma-joined
     * paths, area_code is the 0 set by buildIllegalReport, and the child category is not part of
     * the query.
     */
    private CollectReportBean appendUploadParams(CollectReportBean collectReportBean){
        if(collectReportBean == null) return collectReportBean;
        if(StringUtils.isEmpty(collectReportBean.getAttachData())) return collectReportBean;

        Gson mapper = new Gson();
        IllegalReportBean reportBean = mapper.fromJson(collectReportBean.getAttachData(),IllegalReportBean.class);
        if(reportBean == null) return collectReportBean;


        List<NameValuePair> basicParams = new ArrayList<NameValuePair>();
        basicParams.add(new BasicNameValuePair("title",reportBean.getTitle()));
        basicParams.add(new BasicNameValuePair("area_code",reportBean.getAreaCode()+""));
        basicParams.add(new BasicNameValuePair("area_name",reportBean.getAreaName()));
        basicParams.add(new BasicNameValuePair("clue_broad_type",reportBean.getClueTypeBig()+""));
        basicParams.add(new BasicNameValuePair("clue_type",reportBean.getClueType()+""));
        basicParams.add(new BasicNameValuePair("summary",reportBean.getSummary()));
        basicParams.add(new BasicNameValuePair("file_ids",collectReportBean.getFilepaths()));
        // When getCreateTimeStr is null, create_time falls back to the current time in millis.
        basicParams.add(new BasicNameValuePair("create_time",reportBean.getCreateTimeStr() ==null? +System.currentTimeMillis()+"":reportBean.getCreatedTime()+""));
        basicParams.add(new BasicNameValuePair("gps",reportBean.getGps()));
        basicParams.add(new BasicNameValuePair("user_id",reportBean.getCreateUserId()+""));
        basicParams.add(new BasicNameValuePair("user_name",reportBean.getCreateUserName()));
        // The parameters are appended to the illegal report URL and stored on the bean; the
        // request built afterwards uses this URL.
        String completeUrl = RequestManager.getInstance(this).appendListParams(ApiClient.illegalReportUrl,basicParams);
        collectReportBean.setUrl(completeUrl);
        return collectReportBean;
    }

    /**
     * The two callbacks handle the "background" and "cancel" buttons, and both receive the string
     * passed in, which uploadReport sets to the file paths.
     */
    private void startUpload(String uuid) {
        UploadNotifyCallback callback = new UploadNotifyCallback(this, uuid);
        UploadResultCallback callback2 = new UploadResultCallback(this,uuid);
        uploadDialog = createLoadingDialog(getString(R.string.upload_illegal_report_ongoing), 2, new String[]{getString(R.string.background_exec), getString(R.string.cancel)},callback,callback2);
    }

    /**
     * Checks the fields in a fixed order and returns null with a toast on the first failure. The
     * title and summary are trimmed and must be 1–20 and 1–100 characters; a 21-character title
     * fails. A main category key is required, but a sub category is not.
     */
    private IllegalReportBean buildIllegalReport() {
        IllegalReportBean illegalReportEntity = null;

        String title = titleInput.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast(getString(R.string.txt_illegal_report_upload_title_empty_error));
            return illegalReportEntity;
        }

        if (title.length() > 20) {
            showToast(getString(R.string.txt_illegal_report_upload_title_limit_error));
            return illegalReportEntity;
        }

        String summary = summaryInput.getText().toString().trim();
        if (StringUtils.isEmpty(summary)) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_empty_error));
            return illegalReportEntity;
        }

        if (summary.length() > 100) {
            showToast(getString(R.string.txt_illegal_report_upload_summary_limit_error));
            return illegalReportEntity;
        }
        if(StringUtils.isEmpty(mainCategoryKey)){
            showToast(getString(R.string.txt_illegal_main_category_empty));
            return illegalReportEntity;
        }

        // The area name is read from the displayed address text, not from the address field. After
        // a refresh clears that text, building fails here until the text is filled again.
        String area_name = addressText.getText().toString().trim();
        if (StringUtils.isEmpty(area_name)) {
            showToast(getString(R.string.txt_illegal_report_upload_address_empty_error));
            return illegalReportEntity;
        }

        illegalReportEntity = new IllegalReportBean();
        Credentials credentials = UserSession.getInstance(this).getCredentials();
        illegalReportEntity.setCreateUserId(UserSession.getInstance(this).getUserId());
        illegalReportEntity.setCreateUserName(credentials.getUserName());
        illegalReportEntity.setTitle(title);
        illegalReportEntity.setSummary(summary);
        illegalReportEntity.setAreaName(area_name);

        // The stored coordinates are converted to WGS-84 and written as "longitude,latitude".
        LatLng wgs84Point = CoordinateConverter2.toWgs84LatLng(new LatLng(latitude,longitude));
        illegalReportEntity.setGps(wgs84Point.longitude + "," + wgs84Point.latitude);


        illegalReportEntity.setFileIds("");
        // Created time uses the same server offset as save_time in buildCollectReport.
        illegalReportEntity.setCreatedTime(System.currentTimeMillis() + UserSession.getInstance(this).getTimeOffset());
        illegalReportEntity.setClueType(subCategoryKey);
        illegalReportEntity.setClueTypeBig(mainCategoryKey);

        illegalReportEntity.setClueChildType(childCategoryKey);

        //设置类别名称
        illegalReportEntity.setClueBroadTypeName(mainCategoryValue);
        illegalReportEntity.setClueTypeName(subCategoryValue);
        illegalReportEntity.setClueChildTypeName(childCategoryValue);

        illegalReportEntity.setAreaCode(0);
        return illegalReportEntity;
    }

    /**
     * Handles results by request type. Type 156 is the category tree from loadCategories, 138 is
     * the task info from loadTaskInfo, and for 130 only the failure toast is shown. Nothing runs
     * once the activity is finishing.
     */
    @Override
    public void afterCrazyWork(String data, int progress, String message,
                               int type, boolean state) {
        super.afterCrazyWork(data, progress, message, type, state);

        if(isFinishing()){
            return;
        }

        if(type == 156){
            // On failure, the server's error message is shown, or the generic acquire_fail text
            // when none can be parsed.
            if(!state){ //请求失败时
                String errorMessage = ApiClient.getInstance(this).getErrorMessage(data);
                showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail) : errorMessage);
                return;
            }

            if(StringUtils.isEmpty(data)){
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A reply without a boolean "success" makes getBoolean throw, and the catch below
                // only logs it.
                Boolean success = jsonObject.getBoolean("success");
                if(success){
                    Gson mapper = new Gson();
                    Type reportCategoryTypeRef = new ReportCategoryTypeRef(this).getType();
                    List<CLueReportCategoryWrapper> categoryWrappers = (List<CLueReportCategoryWrapper>) mapper.fromJson(jsonObject.getString("data"),reportCategoryTypeRef);
                    if(categoryWrappers == null){
                        return;
                    }
                    // Each successful load replaces categoryList, so the sub and child pickers
                    // always search the latest tree.
                    categoryList = categoryWrappers;
                    showMainCategoryPicker(this, categoryWrappers);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(type == 138){
            // The title is restored before the state check, so it comes back even on failure.
            tvMiddleTitle.setText(getString(R.string.txt_illegal_report_upload_title));
            if(!state){
                String errorMessage = ApiClient.getInstance(this).getErrorMessage(data);
                showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.acquire_fail) : errorMessage);
                return;
            }


            if(state && !StringUtils.isEmpty(data)){
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    Boolean result = jsonObject.getBoolean("success");
                    if(result){
                        Gson mapper = new Gson();
                        TaskMainInfo taskMainInfo = mapper.fromJson(jsonObject.getString("data"),TaskMainInfo.class);
                        if(taskMainInfo != null){
                            // taskInfo is stored before the profile is shown, because the
                            // profile's item clicks in onItemClick3 read it.
                            taskInfo = taskMainInfo.getTask();
                            showTaskProfile(taskMainInfo.getTask());

                            //如果服务器返回的是未执行
                            if(progress != 1
                                    && taskMainInfo.getSubTask().getExecStatus().equals("not-executed")){
                                //调用开始任务的接口。
                                StringUtils.startTask(this,taskId);
                            }
                        }
                    }
                }catch (JSONException ex){
                     ex.printStackTrace();
                }
            }
        }
        else if(type == 130){
            if(!state){
                String errorMessage = ApiClient.getInstance(this).getErrorMessage(data);
                showToast(StringUtils.isEmpty(errorMessage) ? getString(R.string.start_task_fail) : errorMessage);
            }
        }
    }


    /**
     * Shows the task profile block, makes this activity its item listener and binds the task. A
     * null task leaves the block hidden.
     */
    private void showTaskProfile(TaskListResult task){
        if(task != null){
            profileLayout.setVisibility(View.VISIBLE);
            taskProfiler.setProfileItemListener(this);
            taskProfiler.bindResult(task);
        }
    }


    @Override
    public void onAddClick() {
        showMediaSourceDialog(this);
    }

    @Override
    public void onDeleteClick(FileItem item) {
        // deleteFile is false, so removing an item from the grid leaves its file on disk.
        removeMediaItem(item,false);
    }

    @Override
    public void onItemClick(FileItem item) {
        // Type 0 items come from camera or gallery photos and type 1 from picked videos, as set in
        // onActivityResult and handlePickedMedia; other types do nothing.
        switch(item.getType()){
            case 0:
                StringUtils.openImage(this,item.getPath());
                break;
            case 1:
                StringUtils.openVideo(this,item.getPath());
                break;
        }
    }

    @Override
    public void onLocationDataChange(BDLocation bdLocation) {
        // After a map pick, device fixes are ignored so the chosen location stands.
        if(locationFixed){
            return;
        }
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();


        // Both location types take the address from getAddrStr.
        String addrStr;
        if(bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
             addrStr = bdLocation.getAddrStr();
        }else{
             addrStr = bdLocation.getAddrStr();
        }


        // Without an address string, a reverse geocode is started and onGetReverseGeoCodeResult
        // finishes the update; the address is left unchanged until then.
        if(StringUtils.isEmpty(addrStr)){
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude,longitude)));
            return;
        }

        // locationString is written as "longitude,latitude", the same order used for the gps
        // field.
        address = addrStr;
        locationString = longitude + "," + latitude;
        notifyLocationReady();
    }

    /**
     * Posts message 1 to messageHandler rather than updating views from the location callback.
     */
    private void notifyLocationReady(){
        messageHandler.sendEmptyMessage(1);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }


    /**
     * Errors and empty addresses are only logged and ignored. On success, locationString takes the
     * geocoder's own coordinates.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            StringUtils.logDebug("BaseActivity", "error str = " + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.error));
            return;
        }
        StringUtils.logDebug("BaseActivity","onGetReverseGeoCodeResult callback address = "+reverseGeoCodeResult.getAddress());
        if(StringUtils.isEmpty(reverseGeoCodeResult.getAddress())){
            return;
        }
        address = reverseGeoCodeResult.getAddress();
        locationString = reverseGeoCodeResult.getLocation().longitude+","+reverseGeoCodeResult.getLocation().latitude;

        notifyLocationReady();
    }


    /**
     * The three location methods send the start, request and end actions to GuardService as
     * intents.
     */
    private void startLocationService(){
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("start_location_action");
        this.startService(intent);
    }

    private void requestLocation(){
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("request_location_action");
        this.startService(intent);
    }

    private void endLocationService(){
        Intent intent = new Intent(this,GuardService.class);
        intent.setAction("end_location_action");
        this.startService(intent);
    }


    @Override
    protected void onDestroy() {
        // The listener is cleared and the service stopped before the geocoder is destroyed, so no
        // callback reaches a null geocoder. Removing handler messages drops location updates that
        // are still pending.
        super.onDestroy();
        LocationDispatcher.getInstance(this).clearListener();
        endLocationService();
        geoCoder.destroy();
        geoCoder = null;
        fromTask =false;
        messageHandler.removeCallbacksAndMessages(null);
        if(categoryList != null){
            categoryList.clear();
            categoryList = null;
        }
    }

    //显示提示信息
    private void showNoticeDialog(){
        // Two-button notice dialog shown before a submit; its listeners receive the dialog itself.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setButtonCount(2);
        confirmDialog.setMessage(getString(R.string.txt_illegal_report_tip));
        confirmDialog.setCancelText(getString(R.string.no_more_tip));
        confirmDialog.setFirstListener(new  ReportSubmitCallback(this,confirmDialog));
        confirmDialog.setConfirmText(getString(R.string.i_know));
        confirmDialog.setSecondListener(new ReportCancelCallback(this,confirmDialog));
        confirmDialog.createDialog();
    }

    /**
     * Lists the main category values in a non-cancelable dialog; a null wrapper leaves a null
     * entry at its index. The item listener receives the same list to map the choice back, and the
     * dismiss listener runs when the dialog closes.
     */
    private void showMainCategoryPicker(Context context,List<CLueReportCategoryWrapper> categoryList){
        if(categoryList == null || categoryList.isEmpty()){
            return;
        }
        String[] items = new String[categoryList.size()];
        for(int i=0;i<categoryList.size();i++){
            CLueReportCategoryWrapper reportCategoryWrapper = categoryList.get(i);
            if(reportCategoryWrapper != null){
                items[i] = reportCategoryWrapper.getValue();
            }
        }

        ListDialog listDialog = new ListDialog(context, items, null);
        listDialog.setCancelable(false).show();
        listDialog.setItemSelectListener(new CategoryItemClickListener(this,listDialog,items,categoryList));
        listDialog.setOnDismissListener(new ButtonEnableOnDismissListener(this));
    }

    /**
     * Finds the chosen main category by key, then lists its children. Nothing is shown when the
     * key is not found or the category has no children.
     */
    private void showSubCategoryPicker(Context context,List<CLueReportCategoryWrapper> categoryList){
        if(categoryList == null || categoryList.isEmpty()){
            return;
        }
        CLueReportCategoryWrapper foundCategory = null;
        //先去查找相应的大类id
        if(!StringUtils.isEmpty(mainCategoryKey)){
            for(CLueReportCategoryWrapper categoryWrapper : categoryList ){
                if(categoryWrapper != null && categoryWrapper.getKey().equals(mainCategoryKey)){
                    foundCategory = categoryWrapper;
                    break;
                }
            }
        }

        if(foundCategory == null){ //没有找到对应的大类
            return;
        }

        List<CLueReportCategoryWrapper> subList = foundCategory.getChildren();
        if(subList == null || subList.isEmpty()){
            return;
        }

        String[] subTypes = new String[subList.size()];
        for(int i=0,count = subList.size();i<count;i++){
            CLueReportCategoryWrapper wrapper = subList.get(i);
            if(wrapper != null){
                subTypes[i] = wrapper.getValue();
            }
        }

        ListDialog listDialog = new ListDialog(context, subTypes, null);
        listDialog.setCancelable(false).show();
        // The listener receives both the sub list and the full tree, so it can resolve the choice
        // and continue to the child level.
        listDialog.setItemSelectListener(new CategoryChildItemClickListener(this,listDialog,subTypes,subList,context,categoryList));
    }

    /**
     * Walks the tree by mainCategoryKey and then by subCategoryKey, and lists the children of the
     * matched sub category. Nothing is shown when either key fails to match.
     */
    void showChildCategoryPicker(Context context,List<CLueReportCategoryWrapper> categoryList){
        if(categoryList == null || categoryList.isEmpty()){
            return;
        }
        CLueReportCategoryWrapper foundCategory = null;
        //先去查找相应的大类id
        if(!StringUtils.isEmpty(mainCategoryKey)){
            for(CLueReportCategoryWrapper categoryWrapper : categoryList ){
                if(categoryWrapper != null && categoryWrapper.getKey().equals(mainCategoryKey)){
                    foundCategory = categoryWrapper;
                    break;
                }
            }
        }

        if(foundCategory == null){ //没有找到对应的大类
            return;
        }

        List<CLueReportCategoryWrapper> subList = foundCategory.getChildren();
        if(subList == null || subList.isEmpty()){
            return;
        }


        //先查找小类
        CLueReportCategoryWrapper seletectedWrapper = null;
        if(!StringUtils.isEmpty(subCategoryKey)){
            for(CLueReportCategoryWrapper categoryWrapper : subList ){
                if(categoryWrapper != null && categoryWrapper.getKey().equals(subCategoryKey)){
                   seletectedWrapper = categoryWrapper;
                   break;
                }
            }
        }

        if(seletectedWrapper == null){
            return;
        }

        //小类下的子类
        List<CLueReportCategoryWrapper> childLists = seletectedWrapper.getChildren();
        // The array matches the child list by index, so the listener can map a selected position
        // back to its wrapper.
        String[] childTypes = new String[childLists.size()];
        for(int i=0,count = childLists.size();i<count;i++){
            CLueReportCategoryWrapper wrapper = childLists.get(i);
            if(wrapper != null){
                childTypes[i] = wrapper.getValue();
            }
        }

        ListDialog listDialog = new ListDialog(context, childTypes, null);
        listDialog.setCancelable(false).show();
        listDialog.setItemSelectListener(new SubCategoryItemClickListener(this,listDialog,childTypes,childLists));
    }




    /**
     * taskId is used as the request code, and no extras are set, so the screen opens in normal
     * mode. context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static void startForResult(Context context,int taskId){
        Intent intent = new Intent(context,IllegalReportActivity.class);
        ((Activity)context).startActivityForResult(intent,taskId);
    }


    /* 处理媒体选择回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed picks leave the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Relies on mediaPath already naming the captured file; the photo is added only when
            // the watermark step succeeds.
            case TYPE_CAMERA:

                if (StringUtils.processWatermark(this, mediaPath,locationString,address, "示例公司", 1 / 35d)) {
                    validateAndAddMedia(0, mediaPath);
                }
                else
                {
                    showToast(R.string.photo_process_fail);
                }

                break;

            // A gallery image is copied under "illegalReport_" plus millis plus its extension, and
            // the watermark is applied to the copy, so the original is untouched. A video goes
            // through handlePickedMedia. Anything else is ignored.
            case TYPE_GALLERY:

                String picPath = getPathFromUri(data.getData());
                if (StringUtils.isMediaOfType(picPath, 0)) {
                    String nameSuffix = extractExtension(picPath);
                    if (StringUtils.isEmpty(nameSuffix)) {
                        showToast(R.string.photo_process_fail);
                        break;
                    }
                    String fileName = "illegalReport_" + System.currentTimeMillis() + nameSuffix;
                    mediaPath = StringUtils.buildFilePath(FileType.IMAGE, fileName);
                    StringUtils.copyFile(new File(picPath), mediaPath);

                    if (StringUtils.processWatermark(this, mediaPath, locationString,address, "示例公司", 1 / 35d)) {
                        validateAndAddMedia(0, mediaPath);
                    }
                    else
                    {
                        showToast(R.string.photo_process_fail);
                    }
                } else if (StringUtils.isMediaOfType(picPath, 1)) {

                    handlePickedMedia(data.getData());
                }

                break;

            case TYPE_VIDEO:

                handlePickedMedia(data.getData());

                break;

            // The map picker returns markers as JSON, and only the first one is used. It fixes the
            // location, replaces the address only when the marker has one, and always replaces
            // locationString.
            case 1104:
                String markerJson = data.getStringExtra("markers");
                if(StringUtils.isEmpty(markerJson)){
                    return;
                }

                Type markerListType = new MarkerInfoTypeRef(this).getType();
                Gson mapper = new Gson();
                List<MarkerInfo> markerInfos = (List<MarkerInfo>) mapper.fromJson(markerJson,markerListType);
                if(markerInfos.isEmpty()){
                    return;
                }
                MarkerInfo info = markerInfos.get(0);
                if(info != null ){
                   locationFixed = true;

                    if(!StringUtils.isEmpty(info.getAddress())){
                         address = info.getAddress();
                         notifyLocationReady();
                    }

                    locationString = info.getLon()+","+info.getLat();
                }
                break;
            default:
        }
    }

    /* 后缀名 */
    private String extractExtension(String target) {
        // Returns the suffix from the last dot, dot included; for example "/dcim/a.b.png" gives
        // ".png". The result is null when there is no dot or the only dot is at index 0.
        String ext = null;
        if (!StringUtils.isEmpty(target)) {
            int dot = target.lastIndexOf(".");
            if (dot > 0) {
                ext = target.substring(dot);
            }
        }
        return ext;
    }

    private String getPathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            if (uri.toString().startsWith("content://")) {
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                    }
                    cursor.close();
                }
            } else {
                path = uri.getPath();
            }
            if (StringUtils.isEmpty(path)) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Resolves the URI like getPathFromUri. It stores the path in the mediaPath field and adds the
     * file as type 1 only if it exists on disk.
     */
    private void handlePickedMedia(Uri uri) {
        String mediaPath = null;
        if (uri != null) {
            if (uri.toString().startsWith("content://")) {
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mediaPath = cursor.getString(cursor.getColumnIndex("_data"));
                    }
                    cursor.close();
                }
            } else {
                mediaPath = uri.getPath();
            }
            if (!StringUtils.isEmpty(mediaPath)) {
                IllegalReportActivity.this.mediaPath = mediaPath;
                // 判断文件存在
                if (new File(mediaPath).exists()) {
                    validateAndAddMedia(1, IllegalReportActivity.this.mediaPath);
                }
            }
        }
    }

    /* 进行落地文件校验 */
    private void validateAndAddMedia(int type, String filePath) {
        // Videos over the limit get a one-button dialog instead of being added; all other files
        // are added directly.
        if (StringUtils.isMediaOfType(filePath, 1)) {
            // 对视频进行大小校验
            File file = new File(filePath);
            if (file.length() > (VIDEO_LIMIT_MB * ONE_MB)) {
                confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit), String.valueOf(VIDEO_LIMIT_MB)));
                confirmDialog.setButtonCount(1);
                confirmDialog.setSingleConfirmText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                confirmDialog.setThirdListener(new DialogDismissCallback(this));
                confirmDialog.createDialog();
            } else {
                addMediaItem(type, filePath);
            }
        } else {
            addMediaItem(type, filePath);
        }
    }

    /* 添加媒体条目 */
    private void addMediaItem(int type, String filePath) {
        // Inserts in front of the trailing placeholder. For example, [placeholder] becomes [A,
        // placeholder], and adding B then gives [A, B, placeholder]. The adapter is then refreshed
        // and the grid resized with 3 passed to adjustGridHeight.
        FileItem item = new FileItem();
        item.setType(type);
        item.setPath(filePath);
        if (mediaItems.size() >= 2) {
            mediaItems.add(mediaItems.size() - 1, item);
        } else if (mediaItems.size() == 1) {
            mediaItems.add(0, item);
        } else {
            mediaItems.add(placeholderItem);
        }
        mediaAdapter.notifyDataSetChanged();
        StringUtils.adjustGridHeight(mediaGrid, 3);
        // An added video that is still over the limit gets a dialog whose callback receives this
        // item.
        if (StringUtils.isMediaOfType(filePath, 1)) {
            File file = new File(filePath);
            if (file.length() > (VIDEO_LIMIT_MB * ONE_MB)) {
                confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage(String.format(getString(R.string.txt_illegal_report_upload_confirm_content_video_limit), String.valueOf(VIDEO_LIMIT_MB)));
                confirmDialog.setButtonCount(1);
                confirmDialog.setSingleConfirmText(getString(R.string.txt_illegal_report_upload_confirm_sure));
                confirmDialog.setThirdListener(new ImageDialogCallback(this,item));
                confirmDialog.createDialog();
            }
        }
    }

    /* 删除媒体条目 */
    void removeMediaItem(FileItem item, boolean deleteFile) {
        // Items without a path, such as the placeholder, are never removed.
        if (item != null && !StringUtils.isEmpty(item.getPath())) {
            mediaItems.remove(item);
            mediaAdapter.notifyDataSetChanged();
            StringUtils.adjustGridHeight(mediaGrid, 3);
            if (deleteFile) {
                File f = new File(item.getPath());
                if (f.exists()) {
                    f.delete();
                }
                // The thumbnail key is the file's last path segment; for example "/x/img_1.jpg"
                // gives "img_1.jpg".
                String key = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
                f = new File(StringUtils.buildFilePath(FileType.THUMBNAIL, key));
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }


    /* 显示媒体选择对话框 */
    public void showMediaSourceDialog(Context context) {

        // 预加载选项文本数组
        String[] items = getResources().getStringArray(R.array.array_illegal_report_upload_select_media);

        // 获取参考视图
        LinearLayout refView = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);


        // The dialog is anchored to the viewid layout found in the window's view tree.
        ListDialog listDialog = new ListDialog(context, items, refView);

        listDialog.setCancelable(false).show();

        // The listener receives the dialog and the context to start the chosen media source.
        listDialog.setItemSelectListener(new PhotoSourceItemClickListener(this,listDialog,context));
    }


    @Override
    public void onRefreshHttpRequest(boolean needRefresh) {
        super.onRefreshHttpRequest(needRefresh);
    }


    /**
     * Cell 1 opens the task map with request code 2105, cell 2 lists the leaders, and cell 4 opens
     * the task's uploaded files. Nothing happens before task info loads.
     */
    @Override
    public void onItemClick3(int subType) {

        StringUtils.logInfo("BaseActivity", "onItem click cell tag = " + subType);
        if(taskInfo == null){
            return;
        }
        if (subType == 1) {
            TaskMapHelper helper = new TaskMapHelper(this, taskInfo.getCategory(), taskInfo.getSubCategory(), "", false);
            helper.buildMarkerJson(taskInfo);
            helper.openMap(2105);
        } else if (subType == 2) {
            showLeaderList();
        }else if(subType == 4){
            if(taskInfo != null){
                StringUtils.openFileList(this,taskInfo.getFileUploads());
            }
        }
    }


    /**
     * The reference is cleared only when the dialog was showing; otherwise it is kept.
     */
    private void dismissUploadDialog() {
        if (null != uploadDialog && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * Forwards the progress value to the dialog when one exists.
     */
    private void updateUploadProgress(int progress) {
        if (null != uploadDialog) {
            uploadDialog.onProgress(progress);
        }
    }


    /**
     * The upload dialog is always closed first. A null error or an error without a response shows
     * a generic failure toast. For what 2, a map payload's Boolean "state" and Integer "status"
     * choose the toast. For what 3, the server message is shown, or commit_task_fail. Any other
     * value shows the server message, or the upload failure text.
     */
    public void onErrorResponse(BaseLogicException error, int what, int arg1, String arg2, int arg3) {
        dismissUploadDialog();
        if (null == error) {
            showToast("提交失败");
            return;
        }

        TimedResult r = error.getResponse();
        if (null == r) {
            showToast("提交失败");
            return;
        }

        switch (what) {
            case 2:
                if(!(r.payload instanceof  Map<?,?>)){
                    return;
                }
                Map<String,Object> map = (Map<String,Object>)r.payload;
                if(map == null){
                    showToast("提交失败");
                    return;
                }

                boolean state = (Boolean)map.get("state");
                if(state){
                    return;
                }


                int status  = (Integer)map.get("status");
                // Statuses 7020, 7008, 7005, 7014 and 7007 each map to their own toast, and 7008
                // prefers the message of the ErrorResult in "result". Other statuses show nothing.
                if (status== 7020) {
                    showToast(R.string.upload_clue_report_fali);
                } else if (status== 7008) {
                    ErrorResult error1 = (ErrorResult)map.get("result");
                    if(error1 != null){
                        showToast(error1.getMsg());
                        return;
                    }
                    showToast(R.string.upload_clue_report_fali);
                }
                else if (status== 7005) {
                    showToast(R.string.file_modified);
                }
                else if (status== 7014) {
                    showToast(R.string.network_invalid);
                }
                else if (status== 7007) {
                    showToast(R.string.filepath_unexist);
                }
                break;
            case 3:
                 if(r.payload instanceof String){
                     String data = (String)r.payload;
                     String message = ApiClient.getInstance(this).getErrorMessage(data);
                     showToast(StringUtils.isEmpty(message) ? getString(R.string.commit_task_fail) : message);
                 }
                 break;
            default:
                if (r.payload instanceof String) {
                    String data = (String)r.payload;
                    String message = ApiClient.getInstance(this).getErrorMessage(data);
                    showToast(StringUtils.isEmpty(message) ? getString(R.string.upload_clue_report_fali) : message);
                }
                break;
        }

    }

    /**
     * For what 2, a map whose "state" is true reports upload progress: status 7002 passes its
     * "progress" value, for example 45 becomes onProgress(45), and status 7001 sets 100. For what
     * 3, the task commit succeeded: the dialog closes, and in task mode the screen finishes.
     */
    public void handleResponse(Map<String, Object> map, int what, int arg1, String arg2, int arg3) {
        if (map == null) {
            return;
        }
        switch(what){
            case 2:
                if (map instanceof Map) {
                    if (map.get("state") == null || !(Boolean) map.get("state")) {
                        return;
                    }
                    int status = (Integer) map.get("status");
                    if (status == 7002) {
                        // 进度
                        int progress = (Integer) map.get("progress");
                        updateUploadProgress(progress);
                    } else if (status == 7001) {
                        // 完成
                        updateUploadProgress(100);
                    }
                }
                break;
            case 3:
                dismissUploadDialog();
                if(fromTask){
                    showToast(R.string.task_report_commit_success);
                    finish();
                }
                break;
            default:
                // In task mode this result leaves the dialog open and waits for the what 3 result.
                // Otherwise the upload counts as complete and the form is cleared.
                if(fromTask){
                    break;
                }
                dismissUploadDialog();
                showToast(R.string.upload_clue_report_success);
                resetForm();
                break;
        }
    }



}
