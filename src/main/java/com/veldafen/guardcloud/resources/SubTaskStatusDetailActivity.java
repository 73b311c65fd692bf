/*
 * Loads one sub-task's execution record from the server and shows it: the person, sign-in and
 * sign-out times and addresses, duty duration, patrol distance, report thumbnails and a score and
 * comment area. onCreate binds the views, decodes an optional main-task JSON extra, registers for
 * location and reverse-geocode callbacks, starts the location service, then works out a task id
 * from the intent extras and sends request 138. afterCrazyWork parses that response into
 * taskMainInfo and mainTask, and the later click handlers for the map, share, stars and submit
 * read those fields. A comment is submitted as a map tagged COMMENT_TASK through startLoad.
 * loadData stores the API result in commentResult, and refreshView reads it back for the same
 * type. latitude, longitude and address start from the UserSession values and are then overwritten
 * by location and geocoder callbacks.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.veldafen.bean.AttachFiles;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.FilesInfo;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.PublishSubTaskList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.dialog.DatePickerPopup;
import com.veldafen.dialog.ListDialog;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.FilesAdapter;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.ui.ScoreCommentDiaplay;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ViewUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubTaskStatusDetailActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, LocationDispatcher.LocationChangeListener, BasicTaskProFiler.ProfileItemListener, FilesAdapter.FileActionListener {

	/**
	 * Log tag for the logD and logE calls in this class.
	 */
	private static final String TAG = "TaskDetailActivity";
	/**
	 * Sub-task id sent as the subTaskId query parameter; it stays 0 when none of the extras
	 * supplies one, and the request is still sent.
	 */
	int taskId = 0;
	/**
	 * Read from the "fromTask" extra in resolveTaskId and onRefreshHttpRequest; when true, the
	 * "tid" extra is the only source of taskId.
	 */
	boolean fromTask = false;
	
	/**
	 * Id of the sub-task in the response; the enter button refuses to submit while it is still 0.
	 */
	int subTaskId;
	/**
	 * Number of highlighted stars, 0 until a star is tapped or restored from the response; submit
	 * is blocked while it is 0.
	 */
	int selectedStars = 0;
	/**
	 * Number of star images, also the divisor in setScoreFromStarCount.
	 */
	public static final int MAX_STARS = 5;

	// 纬度
	double latitude;
	// 经度
	double longitude;
	/**
	 * Starts empty, then is replaced by the session address, a location fix address or a
	 * reverse-geocode address, in whichever order these arrive.
	 */
	String address = "";
	// 获取地址转换为String
	private GeoCoder geoCoder;
	
	/**
	 * Decoded from the "tasbBean" extra only on the isMainTask path; its id then replaces taskId.
	 */
	PublishSubTaskList publishSubTask;
	/**
	 * Sign-in time formatted as "yyyy-MM-dd HH:mm" and shown in the sign-in row.
	 */
	String startTimeString;
	/**
	 * Sign-out time in the same format; it is taken from whichever end time afterCrazyWork
	 * chooses.
	 */
	String endTimeString;
	
	/**
	 * From the "isPolicePublish" extra and also sent as showComment. When true the screen shows
	 * editable scoring inputs; when false it shows the read-only score display and the profile.
	 */
	private boolean policePublish;
	
	/**
	 * score, relatedTaskId and subCategoryName are filled only when policePublish is false and the
	 * status is "confirmed"; the share click passes them on, otherwise with their defaults.
	 */
	private int score;
	private int relatedTaskId;
	private String subCategoryName;
	
	// 任务扩展信息
	String extraTag;
	
	/**
	 * Status string of the sub-task, compared against literals such as "completed", "confirmed",
	 * "commented" and "not-submit".
	 */
	String execStatus;
	
	/**
	 * First set from the "mainTaskBean" extra if present, then replaced by the task in the detail
	 * response when that is non-null.
	 */
	TaskListResult mainTask;
	
	/**
	 * Map returned by submitEvaluation; refreshView reads its "state" Boolean and its "result"
	 * ErrorResult.
	 */
	Map<String,Object> commentResult;
	
	// 人员姓名与电话
	TextView personTelText;
	// 地图按钮
	TextView viewMapButton; 
	
	// 任务描述
	TextView descriptionText;
	
	// sign in
	TextView startTimeText;
	TextView startAddressText;
	// sign out
	TextView endTimeText;
	TextView endAddressText;
	// 巡逻路程
	TextView patrolDistanceText;
	// 执勤时长
	TextView execDurationText;
	
	/**
	 * Parsed "data" object of the detail response; null until the first successful response, which
	 * the viewmap click checks for.
	 */
	private TaskMainInfo taskMainInfo;
	
	// 执勤照片
	LinearLayout thumbLayout;
	/**
	 * Filled with a FilesAdapter over the report files once the sub-task is in a finished status.
	 */
	GridView reportGridView;
	
	// 信息采集详情
	LinearLayout collectDetailLayout;
	TextView collectDetailText;
	
	// 评分展示层
	ScoreCommentDiaplay scoreComment;
	// 评分输入层
	LinearLayout completeCommentLayout;
	
	// 签到开始
	LinearLayout signStartLayout;
	// 签到开始时间
	TextView signStartTimeText;
	// 签到退出
	LinearLayout signExitLayout;
	// 签到退出时间
	TextView signExitTimeText;
	
	// 执勤状态
	LinearLayout execStatusLayout;
	// 完成情况
	TextView execStatusText;
	// 星级
	ImageView star1Image,star2Image,star3Image,star4Image,star5Image;
	
	// 输入评分
	EditText scoreInput;
	// 评分提示
	TextView maxScoreText;
	// 评论
	EditText commentInput;
	// 确定按钮
	Button enterButton;
	// 任务状态
	TextView taskStatusText;
	// 任务人员资料
	LinearLayout profileLayout;
	/**
	 * Custom view inside profileLayout that renders the main task and calls back through
	 * onItemClick3.
	 */
	BasicTaskProFiler taskProfiler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view by id.
		setContentView(R.layout.task_detail);
		initView();
	
		Intent intent = getIntent();
		policePublish = intent.getBooleanExtra("isPolicePublish", false);
		
		// Decoding the bean here lets mainTask be non-null before the detail response arrives.
		String mainTaskBean = getIntent().getStringExtra("mainTaskBean");
		if(!StringUtils.isEmpty(mainTaskBean)){
			Gson tast = new Gson();
			mainTask = tast.fromJson(mainTaskBean, TaskListResult.class);
		}
		
		// The geocoder is created before the location listener is registered, because
		// onLocationDataChange may call reverseGeoCode on it.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		// onDestroy clears this listener again.
		LocationDispatcher.getInstance(this).setListener(this);
		startLocationService();
		
		// Seeds the coordinates and address with the last values held in the session until a fresh
		// fix arrives.
		loadLocation();

		// Runs last and sends the detail request, so every view is bound before the response can
		// touch it.
		resolveTaskId();
	}

	/**
	 * Picks taskId from the extras. With fromTask, or without isMainTask, it uses a non-zero
	 * "tid". Otherwise it uses the id of the "tasbBean" JSON. For example, fromTask false,
	 * isMainTask true and a bean with id 42 give taskId 42 whatever "tid" holds. A zero tid or an
	 * empty bean leaves taskId at its current value.
	 */
	private void resolveTaskId() {
		fromTask = getIntent().getBooleanExtra("fromTask", false);
		if(fromTask ){
			// 由任务简历状态跳转
			int tid = getIntent().getIntExtra("tid", 0);
			if (tid != 0) {
				taskId = tid;
			}
		}else{
			boolean isMainTask = getIntent().getBooleanExtra("isMainTask", false);
			if(!isMainTask){
				int tid = getIntent().getIntExtra("tid", 0);
				if (tid != 0) {
					taskId = tid;
				}
			}else{
				// 推送过来的ID
				String subTaskBean = getIntent().getStringExtra("tasbBean");
				if(!StringUtils.isEmpty(subTaskBean)){
					Gson subTask = new Gson();
					publishSubTask = subTask.fromJson(subTaskBean, PublishSubTaskList.class);
					taskId = publishSubTask.getId();
				}
			}
		}
		
		requestTaskDetail(taskId);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared before the geocoder is destroyed, so that later location
		// callbacks, which call reverseGeoCode, are no longer routed to this activity.
		LocationDispatcher.getInstance(this).setListener(null);
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}
	
	
	private void loadLocation() {
		latitude = UserSession.getInstance(this).getLatitude();
		longitude = UserSession.getInstance(this).getLongitude();
		address = UserSession.getInstance(this).getAddress();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	
	/**
	 * A null item leaves profileLayout at its layout visibility; otherwise the profile is shown
	 * and its item taps come back to onItemClick3.
	 */
	private void showTaskProfile(final TaskListResult item) {
		if(item != null){
			profileLayout.setVisibility(View.VISIBLE);
			taskProfiler.setProfileItemListener(this);
			taskProfiler.bindResult(item);
		}
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code only logs and keeps the current address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址为空
			StringUtils.logD(TAG, "error str = " + (result == null ? null : result.error));
		} else {
			StringUtils.logD(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
			// 详细地址
			if (!StringUtils.isEmpty(result.getAddress())) {
				address = result.getAddress();
			}
		}
	}
	
	@Override
	public void onLocationDataChange(BDLocation location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		String addrStr;
		// Both branches read getAddrStr, so the chosen string is the same for every location type.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			addrStr = location.getAddrStr();
		} else {
			addrStr = location.getAddrStr();
		}

		// With no address in the fix, a reverse geocode is started; its answer comes later through
		// onGetReverseGeoCodeResult, and until then address keeps its previous value.
		if (StringUtils.isEmpty(addrStr)) {
			// 发起反地理编码请求(经纬度->地址信息)
			LatLng ptCenter = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}
		 
		if (!StringUtils.isEmpty(addrStr)) {
			address = addrStr;
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		tvMiddleTitle.setText(getString(R.string.exec_detail));
		
		personTelText = (TextView) findViewById(R.id.person_name_tel);
		viewMapButton = (TextView) findViewById(R.id.viewmap);
		viewMapButton.setOnClickListener(this);
		
		descriptionText = (TextView) findViewById(R.id.description);
		
		startTimeText = (TextView) findViewById(R.id.start_time);
		startAddressText = (TextView) findViewById(R.id.start_address);
		
		endTimeText = (TextView) findViewById(R.id.end_time);
		endAddressText = (TextView) findViewById(R.id.end_address);
		
		patrolDistanceText = (TextView) findViewById(R.id.patrol_distance);
		execDurationText = (TextView) findViewById(R.id.exec_time_duration);
		 
		thumbLayout = (LinearLayout) findViewById(R.id.thumb_layout);
		reportGridView = (GridView) findViewById(R.id.report_gridview);
		
		collectDetailLayout = (LinearLayout) findViewById(R.id.collect_detail_layout);
		// This id is looked up inside collectDetailLayout rather than across the whole window.
		collectDetailText = (TextView) collectDetailLayout.findViewById(R.id.tv_collect_detail);
		
		completeCommentLayout = (LinearLayout) findViewById(R.id.compelete_comment_layout);
		
		signStartLayout = (LinearLayout) findViewById(R.id.sign_start_layout);
		signStartLayout.setOnClickListener(this);
		signStartTimeText = (TextView) findViewById(R.id.sign_start_time);
		
		signExitLayout = (LinearLayout) findViewById(R.id.sign_exit_layout);
		signExitLayout.setOnClickListener(this);
		signExitTimeText = (TextView) findViewById(R.id.sign_exit_time);
		
		execStatusLayout = (LinearLayout) findViewById(R.id.exec_status_layout);
		execStatusLayout.setOnClickListener(this);
		execStatusText = (TextView) findViewById(R.id.exec_status_text);
		
		star1Image = (ImageView) findViewById(R.id.start1);
		star2Image = (ImageView) findViewById(R.id.start2);
		star3Image = (ImageView) findViewById(R.id.start3);
		star4Image = (ImageView) findViewById(R.id.start4);
		star5Image = (ImageView) findViewById(R.id.start5);
	
        star1Image.setOnClickListener(this);
        star2Image.setOnClickListener(this);
        star3Image.setOnClickListener(this);
        star4Image.setOnClickListener(this);
        star5Image.setOnClickListener(this);
        
        scoreInput = (EditText) findViewById(R.id.score_input);
        
        maxScoreText = (TextView) findViewById(R.id.max_score);
        // Shows a maximum of 0 until the detail response supplies the main task's maximum score in
        // police mode.
        maxScoreText.setText( String.format(getString(R.string.max_score_format), 0) );
        
        commentInput = (EditText) findViewById(R.id.comment_input);
        enterButton = (Button) findViewById(R.id.enter_btn);
        enterButton.setOnClickListener(this);
        
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
	 
	}
 
	/**
	 * The "gps" extra is longitude first, then latitude; for example lat 30.5 and lon 114.3 become
	 * "114.3,30.5".
	 */
	private void openMap(double latitude, double longitude){
		Intent intent = new Intent(this, ShowMapActivity.class);
		intent.putExtra("gps", longitude + "," + latitude);
		startActivity(intent);
	}
	
	/**
	 * fromTask:是否由任务列表跳转  isMainTask:是否由推送消息或程序主页跳转
	 */
	public static void start(Context context,int taskId,boolean fromTask, boolean isMainTask, boolean isPolicePublish){
		// This launcher carries no bean extras, so with isMainTask true resolveTaskId finds no
		// "tasbBean" and never reads "tid".
		Intent intent = new Intent(context,SubTaskStatusDetailActivity.class);
		intent.putExtra("tid", taskId);
		intent.putExtra("fromTask", fromTask);
		intent.putExtra("isMainTask", isMainTask);
		intent.putExtra("isPolicePublish", isPolicePublish);
		context.startActivity(intent);
	}
	
	public static void startWithBeans(Context context,int taskId,boolean fromTask, boolean isMainTask,
			String tasbBean, String mainTaskBean, boolean isPolicePublish){
		// The "tasbBean" key must match the one resolveTaskId and onRefreshHttpRequest read;
		// mainTaskBean is decoded in onCreate.
		Intent intent = new Intent(context, SubTaskStatusDetailActivity.class);
		intent.putExtra("tid", taskId);
		intent.putExtra("fromTask", fromTask);
		intent.putExtra("isMainTask", isMainTask);
		intent.putExtra("tasbBean", tasbBean);
		intent.putExtra("mainTaskBean", mainTaskBean);
		intent.putExtra("isPolicePublish", isPolicePublish);
		context.startActivity(intent);
	}
	
	/**
	 * 获取任务详情
	 * 
	 * @param taskId
	 */
	private void requestTaskDetail(int taskId) {
		// showComment is the policePublish flag as "true" or "false".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subTaskId", String.valueOf(taskId)));
		params.add(new BasicNameValuePair("showComment", String.valueOf(policePublish)));
		
		RequestManager mgr = RequestManager.getInstance(this);
		// This activity becomes the request manager's listener, so the response comes back through
		// afterCrazyWork.
		mgr.setListener(this);
		String url = mgr.appendListParams(ApiClient.taskMainInfoUrl, params);

		// The request id 138 is the value afterCrazyWork matches in its what argument; loading
		// shows as a dialog.
		StringJsonRequest.Builder builder = (StringJsonRequest.Builder) new StringJsonRequest.Builder(this)
		.url(url)
		.requestId(138).callback(mgr).loadingMode(BaseRequest.LoadingMode.DIALOG);
		builder.setCancelable(true);
		builder.setRefreshable(true);
		BaseRequest request = builder.build();
		RequestManager.getInstance(this).startRequests(request);
	}
	
	 
	@Override
	public void afterCrazyWork(String json, int act_id, String msg, int what, boolean successful) {
		// The callback can arrive after finish(); a finishing activity skips all view updates.
		super.afterCrazyWork(json, act_id, msg, what, successful);
		if (isFinishing()) {
			return;
		}
		
		if (what == 138) {
			
			// On transport failure the server error message is extracted, with a generic toast
			// when it is empty.
			if (!successful) {
				json = ApiClient.getInstance(this).getErrorMessage(json);
				showToast(StringUtils.isEmpty(json) ? getString(R.string.acquire_task_info_fail) : json);
			} else {
				
				if (!StringUtils.isEmpty(json)) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						// A false "success" in the body leaves the screen as it is; a malformed
						// body ends in the JSONException catch with only a stack trace.
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							taskMainInfo = new Gson().fromJson(jsonObject.getString("data"), TaskMainInfo.class);
							if ( taskMainInfo != null ) {
								
								if(taskMainInfo.getTask() != null){
									mainTask = taskMainInfo.getTask();
									if(!policePublish){
										showTaskProfile(mainTask);
									
										// The share menu appears only for a confirmed sub-task
										// outside police mode, and the fields it needs are saved
										// here for the right_menu_layout click.
										if("confirmed".equals(taskMainInfo.getSubTask().getExecStatus())){
											rightMenuLayout.setVisibility(View.VISIBLE);
											rightMenu.setBackgroundResource(R.drawable.share);
											
											score = taskMainInfo.getSubTask().getScore();
											relatedTaskId = taskMainInfo.getSubTask().getTaskId();
											subCategoryName = mainTask.getSubCategoryName();
										}
									}
								}
								
								if (taskMainInfo.getAchievement() != null){
									// The achievement text is shown for every category except
									// info-collection; without an achievement the description is
									// hidden.
									if(!mainTask.getCategory().equals("info-collection")){
										descriptionText.setText(taskMainInfo.getAchievement().getContent());
									}else{
										descriptionText.setVisibility(View.INVISIBLE);
									}
								}else{
									descriptionText.setVisibility(View.INVISIBLE);
								}
								
								subTaskId = taskMainInfo.getSubTask().getId();
								execStatus = taskMainInfo.getSubTask().getExecStatus();
								
								// The status view is looked up here rather than in initView,
								// before the status text is applied to it.
								taskStatusText = (TextView) findViewById(R.id.task_status);
								StringUtils.setExecStatusView(SubTaskStatusDetailActivity.this, execStatus, taskStatusText);
								
								String personTelString = taskMainInfo.getSubTask().getUserTelephone();
								String personRealName  = taskMainInfo.getSubTask().getUserRealName();
								// With a telephone, the name and number go through the format
								// string; without one only the name is shown.
								if(!StringUtils.isEmpty(personTelString)){
									personTelText.setText( String.format(getString(R.string.person_tel_format), personRealName,  personTelString));
								}else{
									personTelText.setText( personRealName );
								}
								
									LocationList execAddress = taskMainInfo.getSubTask().getExecAddress();		
									LocationList completeExecAddress = taskMainInfo.getSubTask().getCompleteExecAddress();	
									LocationList submitAddress = taskMainInfo.getSubTask().getSubmitAddress();
									
									long execTime  = taskMainInfo.getSubTask().getExecOpTime();
									startTimeText.setText( String.format(getString(R.string.task_starttime_format), StringUtils.formatTime(execTime))); 
									if ((execAddress != null) && !StringUtils.isEmpty(execAddress.getAddress())) {
										startAddressText.setText(String.format(getString(R.string.task_startaddress_format),execAddress.getAddress()));
									} else {
										startAddressText.setText(String.format(getString(R.string.task_startaddress_format), getString(R.string.temp_noaddress))); 
									}
									
									// 签到
									startTimeString = StringUtils.formatDate(execTime, "yyyy-MM-dd HH:mm");
									signStartTimeText.setText(startTimeString);
									
									// End time: completeExecOpTime if positive, else
									// notCompletedOpTime. For example, 0 and some later value T
									// give T, and 0 and 0 format 0.
									long endTime2 = taskMainInfo.getSubTask().getCompleteExecOpTime();
									// 待提交
									long endTime3 = taskMainInfo.getSubTask().getNotCompletedOpTime();
									if(endTime2 > 0){
										endTimeText.setText( String.format(getString(R.string.task_endtime_format), StringUtils.formatTime(endTime2)));
										endTimeString = StringUtils.formatDate(endTime2, "yyyy-MM-dd HH:mm");
										signExitTimeText.setText(endTimeString);
									}else{
										endTimeText.setText( String.format(getString(R.string.task_endtime_format), StringUtils.formatTime(endTime3)));
										endTimeString = StringUtils.formatDate(endTime3, "yyyy-MM-dd HH:mm");
										signExitTimeText.setText(endTimeString);
									}
									
									// End address fallback order: the complete-exec address, then
									// the submit address, then the no-address placeholder.
									if ((completeExecAddress != null) && !StringUtils.isEmpty(completeExecAddress.getAddress())) {
										endAddressText.setText(String.format(getString(R.string.task_endaddress_format),completeExecAddress.getAddress()));
									} else if ((submitAddress != null) && !StringUtils.isEmpty(submitAddress.getAddress())) {
										endAddressText.setText(String.format(getString(R.string.task_endaddress_format),submitAddress.getAddress()));
									} else {
										endAddressText.setText(String.format(getString(R.string.task_endaddress_format),getString(R.string.temp_noaddress)));
									}
								 
								// 已完成任务显示处理报告“执勤成果缩略图”
								if (execStatus.equals("completed") || execStatus.equals("confirmed") || execStatus.equals("commented")) {
									 AttachFiles laf = taskMainInfo.getAchievement();
									if(	laf != null ){
										List<FilesInfo> images = laf.getFileList();
										if(images != null){
											if (images.size() > 0) {
												thumbLayout.setVisibility(View.VISIBLE);
												FilesAdapter thumbAdapter = new FilesAdapter(this, images, R.layout.gridview_item);
												reportGridView.setAdapter(thumbAdapter);
												StringUtils.setGridViewHeight(reportGridView, 3);
											} else {
												thumbLayout.setVisibility(View.GONE);
											}
										}
										
									}else{
										thumbLayout.setVisibility(View.GONE);
									}
									
									// 显示详情
									showCollectEntry(taskMainInfo);
								}
								
								// 巡逻 任务 处理距离，执勤时间
								String category = mainTask.getCategory();
								String subCategory = mainTask.getSubCategory();
								
								// Duty duration is hidden for info-collection and for
								// general-public clue-report tasks, and shown for every other
								// category.
								if ( (category.equals("info-collection") || (category.equals("general-public") && subCategory.equals("clue-report")) ) ) {
									execDurationText.setVisibility(View.GONE);
								} else {
									// 现场处置 执勤时长
									execDurationText.setVisibility(View.VISIBLE);
								}
								
								// The duration text is filled for these four statuses; other
								// statuses keep the text the layout had.
								if (execStatus.equals("completed")
										|| execStatus.equals("commented")
										|| execStatus.equals("not-submit")
										|| execStatus.equals("confirmed")) { 
									execDurationText.setText(String.format(getString(R.string.exec_timelength_format), StringUtils.formatTimeLength(taskMainInfo.getSubTask().getExecTimeLength())));
								}
								
								// Distance is shown only for patrol types PatrolRules knows;
								// mileage is divided by 1000 as a float, so 2500 becomes 2.5
								// before formatting.
								if ( PatrolRules.isKnownPatrolType(category, subCategory) ) {
									patrolDistanceText.setVisibility(View.VISIBLE);
									
									// 显示巡逻距离
									if (taskMainInfo.getSubTask() != null) {
										patrolDistanceText.setText( String.format( getString(R.string.patrol_distance_format), (float) taskMainInfo.getSubTask().getMileage() / 1000) );
									}
							    } 
									
								scoreComment = (ScoreCommentDiaplay) findViewById(R.id.comment_display);
								scoreComment.setSubTaskListResult(taskMainInfo.getSubTask());
								// Decides whether the score block shows its score; police mode
								// also counts not-submit.
								boolean b = false;
								if(!policePublish){
									b = (execStatus.equals("completed") || execStatus.equals("confirmed") || execStatus.equals("commented")) ? true : false;
								}else{
									b = (execStatus.equals("completed") || execStatus.equals("commented") || execStatus.equals("not-submit") || execStatus.equals("confirmed") )? true : false;
								}
								
								scoreComment.showScoreInfo(b); 
								
								// In police mode, completed, commented and not-submit show the
								// editable inputs filled from the server, and confirmed shows the
								// read-only block. Any other status leaves both layouts at their
								// layout visibility.
								if(policePublish){
									if(execStatus.equals("completed") || execStatus.equals("commented") || execStatus.equals("not-submit")){
										
										completeCommentLayout.setVisibility(View.VISIBLE);
										scoreComment.setVisibility(View.GONE);
										
										execStatusText.setText( StringUtils.getExecStatusText(this, execStatus));
										maxScoreText.setText(String.format(getString(R.string.max_score_format), mainTask.getMaxScore()));
										
										String comment = taskMainInfo.getSubTask().getComment();
										int stars = taskMainInfo.getSubTask().getStars();
										int score = taskMainInfo.getSubTask().getScore();
										
										if(!StringUtils.isEmpty(comment)){
											commentInput.setText(comment);
										}else{
											commentInput.setText("");
										}
										
										// Only star counts 1 to 5 restore a highlight; any other
										// value leaves selectedStars unchanged.
										if(stars == 1){
											selectedStars = highlightStars(R.id.start1);
										}else if(stars == 2){
											selectedStars = highlightStars(R.id.start2);
										}else if(stars == 3){
											selectedStars = highlightStars(R.id.start3);
										}else if(stars == 4){
											selectedStars = highlightStars(R.id.start4);
										}else if(stars == 5){
											selectedStars = highlightStars(R.id.start5);
										}
										
										if(taskMainInfo != null){
											// This is the local score from the response, which
											// shadows the field of the same name.
											scoreInput.setText(String.valueOf(score));
										}
									}else if(execStatus.equals("confirmed")){
										scoreComment.setVisibility(View.VISIBLE);
										completeCommentLayout.setVisibility(View.GONE);
									}
								}else{
									scoreComment.setVisibility(View.VISIBLE);
									completeCommentLayout.setVisibility(View.GONE);
								}
						 
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

	@Override
	protected void loadData(Map<String, Object> cache) {
		super.loadData(cache);
		// The "type" entry must be an Integer; only COMMENT_TASK maps are handled, and the
		// evaluation call's result is stored for refreshView.
		int type = (Integer) cache.get("type");
		if (type == COMMENT_TASK) {
			int subtaskID = (Integer) cache.get("subtaskID");
			int stars = (Integer) cache.get("stars");
			String comment = (String) cache.get("comment");
			int score = (Integer) cache.get("score");
			commentResult = ApiClient.getInstance(this).submitEvaluation(subtaskID, stars, score, comment);
		}
	}
	
	private void showCollectEntry(final TaskMainInfo taskMainInfo){
		// Shown only when the activity was opened with isMainTask true and the sub-task has a
		// non-zero related collection id.
		if(taskMainInfo != null && getIntent().getBooleanExtra("isMainTask", false)){
			int collId = taskMainInfo.getSubTask().getRelatedCollId();
			
			if(collId != 0){
				String category = mainTask.getCategory();
				String subCategory = mainTask.getSubCategory();
				
				if ((category.equals("info-collection") || (category.equals("general-public") && subCategory.equals("clue-report")))) {
						collectDetailLayout.setVisibility(View.VISIBLE);
					
					// Clue reports get their own label; info-collection keeps the layout's default
					// text.
					if(category.equals("general-public") && subCategory.equals("clue-report")){
						collectDetailText.setText(getString(R.string.view_clue_info));
					}
					
					int subTaskId = taskMainInfo.getSubTask().getId();
					// The listener receives the sub-category, sub-task id and collection id needed
					// to open the collected record.
					collectDetailLayout.setOnClickListener(new SubTaskStatusDetailClickListener(SubTaskStatusDetailActivity.this, subCategory, subTaskId, collId));
				}else{
					collectDetailLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		// A failed state toasts the server message, or the generic failure text when there is no
		// ErrorResult, and stays open. Success toasts, drops the result and finishes the activity.
		if(type == COMMENT_TASK && commentResult != null){
			boolean state = (Boolean) commentResult.get("state");
			if(!state){
				ErrorResult errorResult = (ErrorResult) commentResult.get("result");
				if(errorResult != null){
					showToast( errorResult.getMsg() );
				}else{
					showToast(R.string.comment_task_fail);
				}
			}else{
				showToast(R.string.comment_task_success);
				if (commentResult != null) {
					commentResult.clear();
					commentResult = null;
				}
				finish();
			}
		}
		
	}
 
	
	/**
	 * Maps a star count to a score proportional to the main task's maximum, rounded half-up. For
	 * example, max 10 with 3 stars gives 6, and max 7 with 4 stars gives 5.6, so 6. A maximum of 0
	 * or less gives "0".
	 */
	private void setScoreFromStarCount(int starCount){
		int maxScrore = mainTask.getMaxScore();
		if(maxScrore > 0){
			float cc  = (maxScrore  / (MAX_STARS *1.0f) )* starCount;
			BigDecimal bigDecimal = new BigDecimal(cc);
			bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
			scoreInput.setText(String.valueOf(bigDecimal.intValue()));
		}else{
			scoreInput.setText("0");
		}
	}
	
	/**
	 * Highlights stars 1 to n and resets the rest, then returns n. An id outside the five stars
	 * changes no image and returns 0.
	 */
	private int highlightStars(int id){
		int s = 0;

		switch (id) {
		case R.id.start1:
			star1Image.setBackgroundResource(R.drawable.star_press);
			star2Image.setBackgroundResource(R.drawable.star_normal);
			star3Image.setBackgroundResource(R.drawable.star_normal);
			star4Image.setBackgroundResource(R.drawable.star_normal);
			star5Image.setBackgroundResource(R.drawable.star_normal);
			s = 1;
			break;

		case R.id.start2:
			star1Image.setBackgroundResource(R.drawable.star_press);
			star2Image.setBackgroundResource(R.drawable.star_press);
			star3Image.setBackgroundResource(R.drawable.star_normal);
			star4Image.setBackgroundResource(R.drawable.star_normal);
			star5Image.setBackgroundResource(R.drawable.star_normal);
			s = 2;
			break;

		case R.id.start3:
			star1Image.setBackgroundResource(R.drawable.star_press);
			star2Image.setBackgroundResource(R.drawable.star_press);
			star3Image.setBackgroundResource(R.drawable.star_press);
			star4Image.setBackgroundResource(R.drawable.star_normal);
			star5Image.setBackgroundResource(R.drawable.star_normal);
			s = 3;
			break;

		case R.id.start4:
			star1Image.setBackgroundResource(R.drawable.star_press);
			star2Image.setBackgroundResource(R.drawable.star_press);
			star3Image.setBackgroundResource(R.drawable.star_press);
			star4Image.setBackgroundResource(R.drawable.star_press);
			star5Image.setBackgroundResource(R.drawable.star_normal);
			s = 4;
			break;

		case R.id.start5:
			star1Image.setBackgroundResource(R.drawable.star_press);
			star2Image.setBackgroundResource(R.drawable.star_press);
			star3Image.setBackgroundResource(R.drawable.star_press);
			star4Image.setBackgroundResource(R.drawable.star_press);
			star5Image.setBackgroundResource(R.drawable.star_press);
			s = 5;
			break;

		default:
			break;
		}
		
		return s;
	}
	
	/**
	 * Sends an action string to GuardService; stopLocationService sends the matching end action
	 * the same way.
	 */
	private void startLocationService(){
		Intent service = new Intent(this, GuardService.class);
		service.setAction("start_location_action");
		startService(service);
	}
	
	private void stopLocationService(){
		Intent service = new Intent(this, GuardService.class);
		service.setAction("end_location_action");
		startService(service);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.enter_btn:
			// Submission needs a loaded sub-task id and at least one star; an empty score field
			// does nothing, with no toast.
			if(subTaskId == 0){
				showToast(R.string.subtaskid_empty);
				return;
			}
			
			if(selectedStars == 0){
				showToast(R.string.please_input_score2);
				return;
			}
			
			String inputScoreString = scoreInput.getText().toString().trim();
			
			if(!StringUtils.isEmpty(inputScoreString)){
				int score = Integer.parseInt(inputScoreString);
				submitComment(subTaskId, selectedStars, score, commentInput.getText().toString().trim());
			}
			
			break;
		case R.id.viewmap:
			// The map needs both the main task and the detail response; before they load, the tap
			// is ignored.
			if (mainTask == null || taskMainInfo == null) {
				break;
			}
			TaskMapHelper helper = new TaskMapHelper(this, mainTask.getCategory(), mainTask.getSubCategory(), "", false);
			helper.setExtraInfo(extraTag);
			// Markers are built from the main task plus the exec, complete-exec and submit points
			// of this sub-task.
			helper.buildMarkerJsonWithExec(mainTask, null, buildExecInfos());
			// The sub-task id falls back to 0 when the response has no sub-task.
			helper.openMap(2106, taskMainInfo.getSubTask() != null? taskMainInfo.getSubTask().getId() : 0);
			
			break;
			
		case R.id.start1:
			selectedStars = highlightStars(R.id.start1);
			break;
			
		case R.id.start2:
			selectedStars = highlightStars(R.id.start2);
			break;
			
		case R.id.start3:
			selectedStars = highlightStars(R.id.start3);
			break;
			
		case R.id.start4:
			selectedStars = highlightStars(R.id.start4);
			break;
			
		case R.id.start5:
			selectedStars = highlightStars(R.id.start5);
			break;
			
        case R.id.back_text:
	        finish();
	        break;
			
		case R.id.right_menu_layout:
			// Passes the values saved for a confirmed sub-task; in other cases they keep their
			// defaults.
			ShareActivity.startTaskShare(this, 2, relatedTaskId, subCategoryName, score);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds at most three markers, in the order exec, complete-exec, submit, skipping any null
	 * address; with no addresses the list is empty.
	 */
	private List<PersonExecInfo>  buildExecInfos() {
		List<PersonExecInfo> execInfos = new ArrayList<PersonExecInfo>();
		LocationList completeExecAddress = taskMainInfo.getSubTask().getCompleteExecAddress();
		LocationList submitAddress = taskMainInfo.getSubTask().getSubmitAddress();
		LocationList execAddress = taskMainInfo.getSubTask().getExecAddress();
		
		 if (execAddress != null ) {
			 PersonExecInfo info = new PersonExecInfo();
			 info.setOpType("exec");
			 info.setAddress(execAddress.getAddress());
			 info.setLat(execAddress.getLat());
			 info.setLon(execAddress.getLon());
			 execInfos.add(info);
		 }
		 
		 if (completeExecAddress != null) {
			 PersonExecInfo info = new PersonExecInfo();
			 info.setOpType("complete-exec");
			 info.setAddress(completeExecAddress.getAddress());
			 info.setLat(completeExecAddress.getLat());
			 info.setLon(completeExecAddress.getLon());
			 execInfos.add(info);
		 }
		 
		 if (submitAddress != null) {
			 PersonExecInfo info = new PersonExecInfo();
			 info.setOpType("submit");
			 info.setAddress(submitAddress.getAddress());
			 info.setLat(submitAddress.getLat());
			 info.setLon(submitAddress.getLon());
			 execInfos.add(info);
		 }
		 
		 return execInfos;
	}
	
	/**
	 * Tag that links the submitComment map to the branches in loadData and refreshView.
	 */
	private static final int COMMENT_TASK = 151;
	/**
	 * The keys here must match the ones loadData reads back, and the score and stars are boxed as
	 * Integer for its casts.
	 */
	private void submitComment(int subTaskID,int stars,int score,String comment) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", COMMENT_TASK);
		params.put("subtaskID", subTaskID);
		params.put("stars", stars);
		params.put("comment", comment);
		params.put("score", score);
		startLoad(params);
	}
	
	
	 
	/**
	 * Shows the status names from the string array in a list dialog placed in the viewid
	 * container; a selection is handled by SubTaskItemSelectListener.
	 */
	private void showStatusMenu(Context context){
		String[] items = getResources().getStringArray(R.array.task_status_array);
		LinearLayout contanier = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
		ListDialog dialog = new ListDialog(context, items, contanier);
		dialog.setTitleVisible(false).show();
		dialog.setOnItemClickListener(new SubTaskItemSelectListener(SubTaskStatusDetailActivity.this, dialog, items));
	}
	
	/**
	 * isEndTime picks the dialog title and is passed on to the confirm listener, so one picker
	 * serves both sign-in and sign-out.
	 */
	private void showTimePicker(String currentDate, boolean isEndTime){
		// 加载选择日期对话框
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		LinearLayout contanier = (LinearLayout) ViewUtils.findView(getWindow().getDecorView(), R.id.viewid);
		DatePickerPopup picker = new DatePickerPopup(this, timepickerview,
				contanier, currentDate, true);
		picker.setConfirmClickListener(new SubTaskDatePickClickListener(this, picker, isEndTime));
		picker.setTitle(isEndTime ? getString(R.string.select_sign_exit_time) : getString(R.string.select_sign_start_time));
		picker.setTitleVisible(true).show();
	}
	
	@Override
	public void onAction(String fileType, String attachNumber) {
		if(!StringUtils.isEmpty(fileType)){
			String filePath = StringUtils.getFilePath(StringUtils.FileType.IMAGE, fileType);
			File file = new File(filePath);
			if(file.exists()){
				if( StringUtils.isFileType(fileType, 0) ){
					StringUtils.openImage(this, filePath);
				}else if(StringUtils.isFileType(fileType, 1)){
					StringUtils.openVideo(this, filePath);
				}
			}
		}
	}
	
	@Override
	public void onRefreshHttpRequest(boolean refresh) {
		super.onRefreshHttpRequest(refresh);
		if(refresh){
			StringUtils.logE(TAG,"再次请求领取任务详情");
			fromTask = getIntent().getBooleanExtra("fromTask", false);
			if(fromTask ){
				// 由任务简历状态跳转
				int tid = getIntent().getIntExtra("tid", 0);
				if (tid != 0) {
					taskId = tid;
				}
			}else{
				boolean isMainTask = getIntent().getBooleanExtra("isMainTask", false);
				if(!isMainTask){
					int tid = getIntent().getIntExtra("tid", 0);
					if (tid != 0) {
						taskId = tid;
					}
				}else{
					// 推送过来的ID
					String subTaskBean = getIntent().getStringExtra("tasbBean");
					if(!StringUtils.isEmpty(subTaskBean)){
						Gson subTask = new Gson();
						publishSubTask = subTask.fromJson(subTaskBean, PublishSubTaskList.class);
						taskId = publishSubTask.getId();
					}
				}
			}
			 
			requestTaskDetail(taskId);
		}
	}
	
	/**
	 * Lists the main task's leaders in a dialog, and the dialog is dismissed on an item tap; with
	 * no main task nothing is shown.
	 */
	private void showLeaderList(){
		if(mainTask != null ){
			ListDialog listDialog = new ListDialog(this,new LeaderListAdapter(this, 
					mainTask.getLeaderList()), null);
			listDialog.setTitleVisible(false).show();
			listDialog.setOnItemClickListener(new SubTaskItemDismissListener(this, listDialog));
		}
	}

	@Override
	public void onItemClick3(int cellTag) {
		StringUtils.logE(TAG, "onItem click cell tag = " + cellTag);
		
		if(mainTask == null) return;
		
		if (cellTag == 1) {
			TaskMapHelper helper = new TaskMapHelper(this, mainTask.getCategory(), mainTask.getSubCategory(), "", false);
			helper.buildMarkerJson(mainTask);
			helper.openMap(2105);
		} else if (cellTag == 2) {
			showLeaderList();
		}else if(cellTag == 4){
			if (mainTask != null) {
				StringUtils.showFileUploads(this, mainTask.getFileUploads());
			}
		}
		
	}
}
