/*
 * Drives the execution screen for one sub-task, identified by the "tid" extra, on a Baidu map: it
 * loads the task, draws its destinations, routes and recorded track, and lets the user start,
 * cancel or finish executing it. onCreate builds the views and map, starts the location service
 * and requests the task info as request 138. afterCrazyWork parses that reply, and showTaskInfo
 * sets the button, markers and flags. The history path is then requested as 139, and the remaining
 * time as 135 while the task is executing. Location fixes arrive in onLocationDataChange, which
 * keeps the current position and address and extends the live track. Starting goes through
 * checkRangeAndStart and request 130, whose result refreshView applies; loadData fills the
 * response maps that refreshView later reads and clears.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.veldafen.bean.LocationList;
import com.veldafen.bean.PathBean;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.TaskMainInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.bean.UserScope;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.ServiceHelper;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.patrol.PatrolRecorder;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.BasicTaskProFiler;
import com.veldafen.ui.LeaderListAdapter;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.ListDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务执行首页
 * 
 */
public class ExecTaskActivity extends BaseActivity implements LocationDispatcher.LocationChangeListener, BasicTaskProFiler.ProfileItemListener {

	/** The log tag. */
	private static final String TAG = "ExecTaskActivity";

	/** The Constant COUNTDOWN_TOTAL_MS. */
	public static final int COUNTDOWN_TOTAL_MS = 50065408;

	/** The Constant TICK_INTERVAL_MS. */
	public static final int TICK_INTERVAL_MS = 1000;

	/** The Constant REQUEST_GPS_SETTING. */
	private static final int REQUEST_GPS_SETTING = 101;
	
	/** The current task object. */
	private TaskListResult task;
	
	/** 前置页面传入的taskid. */
	int taskId;
	
	/** 当前任务的经纬度. */
	LocationList targetLocation;

	/** The mmap view. */
	MapView mapView;
	
	/** The mbaidu map. */
	BaiduMap baiduMap;
	
	/** The mmap status builder. */
	private MapStatus.Builder mapStatusBuilder;
	
	/** The mmap status. */
	private MapStatus mapStatus;
	
	/** The mmap status update. */
	private MapStatusUpdate mapStatusUpdate;
	
	/** The geo coder. */
	private GeoCoder geoCoder;
	
	/** The last point of the history path and the previous track point. */
	private LatLng endPoint, previousPoint;
	
	/** The is exec. */
	private boolean executing; 
	
	/** The params. */
	private Map<String, Object> params;
	
	/** The map overlay helper. */
	private DistrictSearchHelper overlayManager;
	
	/** The status text. */
	TextView statusText;
	
	/** The duration text. */
	TextView durationText;
	
	/** The total text. */
	TextView totalText;
	
	/** The progress text. */
	TextView progressText;
	
	/** The distance text. */
	TextView distanceText;
	
	/** The progress bar. */
	ProgressBar progressBar;
	
	/** The progress layout. */
	RelativeLayout progressLayout;
	
	/** The profile layout. */
	LinearLayout profileLayout;
	
	/** The task profiler. */
	BasicTaskProFiler taskProfiler;
	
	/** The exec button. */
	Button execButton;
	
	/** The current lat. */
	double currentLat;
	
	/** The current lng. */
	double currentLng;
	
	/** The saved lat. */
	double savedLat;
	
	/** The saved lng. */
	double savedLng;
	
	/** 当前定位是否可靠. */
	boolean locationFixed;

	/** The response. */
	Map<String, Object> response;
	
	/** The remaining time response. */
	Map<String, Object> durationResponse;

	/** The is draw history. */
	boolean drawingHistory;
	
	/** The location list. */
	List<LocationList> locationList;
	
	/** The first location. */
	LocationList firstLocation;
	/**
	 * Location Data, wrapper certain information about current location.
	 */
	MyLocationData myLocationData = null;
	/**
	 * save current address , that means , if we got collect address , save it
	 * for later use.
	 */
	String currentAddress = "";
	
	/** 目前是否处于执行中的状态. */
	boolean executingFlag = false;
	
	/** The popup text. */
	TextView popupText = null;

	/** The from rob. */
	boolean fromRob = false;
	
	/** The need route. */
	boolean needsRouteDraw = false;

	/** The remaining time. */
	long remainingTime = 0L;

	/** The first locate. */
	private boolean firstLocate = true;
	
	/** The timer. */
	CountDownTimer timer = new ExecTaskTimer(this, COUNTDOWN_TOTAL_MS, TICK_INTERVAL_MS);

	/** The marker click listener. */
	BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

	/** The map touch listener. */
	BaiduMap.OnMapTouchListener mapTouchListener = new MapTouchListener(this);

	/** The map status listener. */
	BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

	/** The my location click listener. */
	BaiduMap.OnMyLocationClickListener myLocationClickListener = new LocationClickListener(this);
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldafen.guardcloud.resources.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exec_task_screen);

		// A missing "tid" extra leaves taskId at 0, which is then sent as-is in every request.
		taskId = getIntent().getIntExtra("tid", 0);
		fromRob = getIntent().getBooleanExtra("fromRob", false);

		initView();

		// The map is built before the location listener is registered, because
		// onLocationDataChange writes to baiduMap and mapStatusBuilder on every fix.
		initMap();
		// reconnect service.
		ServiceHelper.getInstance(this).reconnect(this);

		// From here on, each fix from the dispatcher reaches onLocationDataChange.
		LocationDispatcher.getInstance(this).setListener(this);

		startLocationService();

		// Seeds savedLat, savedLng and currentAddress from the session, so starting can succeed
		// before the first fix of this screen.
		loadSavedLocation();

		// The reply comes back to afterCrazyWork with request id 138, which then chains the path
		// request.
		fetchTaskInfo(taskId, true);

	}

	/**
	 * Jump to current task for execute task.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param taskId
	 *            the task id
	 * @param fromRob
	 *            the from rob
	 */
	public static void launch(Context ctx, int taskId, boolean fromRob) {
		// The extra keys must match those read in onCreate: "tid" for the task id and "fromRob"
		// for the flag.
		Intent intent = new Intent(ctx, ExecTaskActivity.class);
		intent.putExtra("tid", taskId);
		intent.putExtra("fromRob", fromRob);
		ctx.startActivity(intent);
	}

	/**
	 * request the task path.
	 * 
	 * @param taskId
	 *            the task id
	 * @param fromRob
	 *            the from rob
	 */
	private void requestTaskPath(int taskId, boolean fromRob) {
		// The lowercase "taskid" key is what loadData case 139 reads, unlike the "taskId" key used
		// by cases 130 and 137.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 139);
		params.put("taskid", taskId);
		startLoad(params, false);
	}

	/**
	 * Load saved location.
	 */
	private void loadSavedLocation() {
		// These values are only the starting point; onLocationDataChange overwrites the
		// coordinates with each positive fix and the address with each non-empty one.
		savedLat = UserSession.getInstance(this).getLatitude();
		savedLng = UserSession.getInstance(this).getLongitude();
		currentAddress = UserSession.getInstance(this).getAddress();
	}

	/**
	 * request remaining time to execute task.
	 * 
	 * @param taskId
	 *            the task id
	 */
	private void requestRemainingTime(int taskId) {
		// loadData case 135 stores this reply in durationResponse rather than response, so a
		// pending start or cancel result is not overwritten.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 135);
		params.put("taskid", taskId);
		startLoad(params, false);
	}

	/**
	 * Resolve locations.
	 * 
	 * @return the list
	 */
	private List<LocationList> resolveLocations() {
		// Picks targetLocation, and firstLocation for peace patrols, by category;
		// checkRangeAndStart later measures distance from these. Every branch returns
		// locationList2.
		List<LocationList> list = task.getLocationList2();
		if (task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")) {
			list = task.getLocationList2();
			if (list != null && !list.isEmpty()) {
				// A peace patrol needs exactly two points: index 0 becomes firstLocation and index
				// 1 becomes targetLocation. Any other count leaves both unchanged.
				if (list.size() == 2) {
					targetLocation = list.get(1);// 平安路线，我方点在最后
					firstLocation = list.get(0);// 对方点第一
				}
			}
		} else if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {
			list = task.getLocationList2();
			if (list != null && !list.isEmpty()) {
				targetLocation = list.get(0);
			}
		} else {
			// locationAddr may already have been replaced in afterCrazyWork by the location whose
			// id comes first in taskLocationIds, so that choice takes priority over list item 0.
			if (task.getLocationAddr() != null) {
				targetLocation = task.getLocationAddr();
			} else {
				list = task.getLocationList2();
				if (list != null && !list.isEmpty()) {
					targetLocation = list.get(0);
				}
			}
		}
		return list;
	}

	/**
	 * Show task info.
	 * 
	 * @param info
	 *            the info
	 */
	private void showTaskInfo(TaskMainInfo info) {
		// These defaults stay in place only when task is null; callers invoke this only after task
		// has been set.
		long beginTime = 0, deadTime = 0;
		String sub = "", category = "";
		if (task != null) {
			locationList = resolveLocations();
			sub = task.getSubCategory();
			category = task.getCategory();
			beginTime = task.getBeginTime();
			deadTime = task.getEndTime();
		}

		// The sub-task's execStatus string decides both the button's meaning and whether track
		// recording restarts.
		String execStatus = info.getSubTask().getExecStatus();

		// When the screen reopens on a patrol that is already executing, recording is restarted
		// right away, before any user action.
		if (execStatus.equals("executing")
            && PatrolRules.isKnownPatrolType(category, sub)) {
			// 当前任务是在执行中,启动收集
			StringUtils.logInfo(TAG, "进入页面时若任务在执行中，则启动收集");
			startRecording(taskId);
		}

		if (execStatus.equals("executing")) {
			rightMenu.setBackgroundResource(R.drawable.team_mate_location);
			rightMenuLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
		}

		// Both values are in milliseconds. For example, begin 0 and end 3,600,000 show a one-hour
		// total and give the bar a maximum of 3600, one step per second.
		totalText.setText(StringUtils.formatDuration(deadTime - beginTime));
		progressBar.setMax((int) ((deadTime - beginTime) / 1000L));

		// For "executing", both executingFlag (the button now means stop) and executing (the
		// server-side state used for remaining-time requests and the report) are set.
		if (execStatus.equals("executing")) {
			statusText.setText(R.string.acquiring_exec_time);
			execButton.setText(getString(R.string.exec_stop));
			setExecuting(true);
			execButton.setVisibility(View.VISIBLE);
			executing = true;
		} else if (execStatus.equals("not-executed")) {
			statusText.setText(getString(R.string.task_exec_havent_start));
			execButton.setText(getString(R.string.exec_start));
			execButton.setVisibility(View.VISIBLE);
		} else if (execStatus.equals("not-completed")) {// 未完成
																				// 无执行按钮
			statusText.setText(getString(R.string.task_exec_havent_compelete));
			execButton.setVisibility(View.GONE);
		} else if (execStatus.equals("cancelled")) {// 已取消
			statusText.setText(getString(R.string.task_exec_already_cancel));
			execButton.setVisibility(View.GONE);
		} else if (execStatus.equals("not-submit")) {// 待提交
			// "not-submit" sets executingFlag, so the next click takes the stop path in
			// toggleExecution and opens the report screen.
			setExecuting(true);
			statusText.setText(getString(R.string.task_exec_not_submit));
			execButton.setText(getString(R.string.submit_report));
			execButton.setVisibility(View.VISIBLE);
		}

		// Only known patrol types get a live track drawn in onLocationDataChange.
		if (PatrolRules.isKnownPatrolType(task.getCategory(), task.getSubCategory())) {
			needsRouteDraw = true;
		}

		tvRightText.setVisibility(View.VISIBLE);

		// Marker rules mirror resolveLocations. A peace patrol marks both of its two points,
		// keep-watch marks every listed point, and other categories mark only locationAddr.
		if (task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")) {
			// 画目的地点的标志
			List<LocationList> list = task.getLocationList2();
			if (list != null && !list.isEmpty()) {
				if (list.size() == 2) {
					// 画目的地标识点
					for (LocationList locationList : list) {
						addDestinationMarker(locationList);
					}
				}
			}
		} else if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {
			// 画目的地点的标志
			List<LocationList> list = task.getLocationList2();
			if (list != null && !list.isEmpty()) {
				for (LocationList locationList : list) {
					addDestinationMarker(locationList);
				}
			}
		} else {
			LocationList locationAddr = task.getLocationAddr();
			if (locationAddr != null) {
				addDestinationMarker(locationAddr);
			}
		}

		// Only peace patrols with a non-empty routes string draw the planned route; the markers
		// above are drawn first.
		if (task.getCategory().equals("general-public") && task.getSubCategory().equals("peace-patrol")) {
			// 画路线经过的点
			String routes = task.getRoutes();
			if (!StringUtils.isEmpty(routes)) {
				drawPeacePatrolRoutes(task.getCategory(), task.getSubCategory(), routes);
			}
		}
		// This line sets the final visibility of the cancel text: it can only be cancelled before
		// execution starts.
		tvRightText.setVisibility(execStatus.equals("not-executed") ? View.VISIBLE : View.GONE);
		profileLayout.setVisibility(View.VISIBLE);

		taskProfiler.setProfileItemListener(this);
		taskProfiler.bindResult(task);

		// Shows the mileage already recorded on the server. onDeliveryMessage later replaces it
		// with live values.
		if (info.getSubTask() != null) {
			updateDistance(info.getSubTask().getMileage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldafen.guardcloud.resources.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		super.initView();
		tvMiddleTitle.setText(getString(R.string.task_detail));
		tvRightText.setText(getString(R.string.cancel_task));
		// The button stays hidden until showTaskInfo knows the exec status.
		execButton = (Button) findViewById(R.id.exec_btn);
		execButton.setVisibility(View.GONE);
		execButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.status);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		durationText = (TextView) findViewById(R.id.duration);
		totalText = (TextView) findViewById(R.id.total);
		progressText = (TextView) findViewById(R.id.progress);
		distanceText = (TextView) findViewById(R.id.distance);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
		// The profiler is looked up inside profileLayout. Its item clicks come back through
		// onProfileItemClick once showTaskInfo registers this activity.
		taskProfiler = (BasicTaskProFiler) profileLayout.findViewById(R.id.task_profile);
	}

	/**
	 * Start location service.
	 */
	private void startLocationService() {
		// Asks GuardService to start location updates, which reach this screen through
		// LocationDispatcher.
		Intent mIntent = new Intent(this, GuardService.class);
		mIntent.setAction("start_location_action");
		startService(mIntent);
	}

	/**
	 * Stop location service.
	 */
	private void stopLocationService() {
		// Sends the same service the "end_location_action" action, the counterpart of
		// startLocationService.
		Intent mIntent = new Intent(this, GuardService.class);
		mIntent.setAction("end_location_action");
		startService(mIntent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldafen.guardcloud.resources.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The exec button toggles execution, the right text offers cancelling, the back text
		// closes the screen, and the right menu opens teammate locations.
		if (v.getId() == R.id.exec_btn) {
			onExecButtonClick();
		} else if (v.getId() == R.id.right_text) {
			showCancelDialog();
		} else if (v.getId() == R.id.back_text) {
			closeActivity();
			finish();
		} else if (v.getId() == R.id.right_menu_layout) {
			// 我要设为位置共享
			TeammateRealTimeLocation.start(ExecTaskActivity.this, taskId);
		}
	}
	
	/**
	 * on item click.
	 * 
	 * @param cellTag
	 *            the cell tag
	 */
	@Override
	public void onProfileItemClick(int cellTag) {
		// Every tag needs a loaded task, so clicks before the task info arrives are ignored.
		StringUtils.logInfo(TAG, "onItem click cell tag = " + cellTag);
		if (task == null)
			return;
		if (cellTag == 1) {
			TaskMapHelper helper = new TaskMapHelper(this, task.getCategory(), task.getSubCategory(), "", false);
			helper.buildMarkerJson(task);
			helper.openMap(2105);
		} else if (cellTag == 2) {// 负责人
			showLeaderDialog();
		} else if (cellTag == 3) {// 接警人、接受人
			if (task != null) {
				List<UserScope> userScopeList = task.getUserScopeList();
				if (userScopeList != null && !userScopeList.isEmpty()) {
					// The cast needs the list to be an ArrayList, which is the type Gson creates
					// for List fields.
					ReceivePersonList.launch(ExecTaskActivity.this, (ArrayList<UserScope>) userScopeList);
				}
			}
		} else if (cellTag == 4) {
			if (task != null) {
				StringUtils.showFileUploads(this, task.getFileUploads());
			}
		}
	}

	/**
	 * Show leader dialog.
	 */
	private void showLeaderDialog() {
		if (task != null) {
			// The leader list dialog cannot be dismissed by back or outside touch. It closes
			// through its dismiss listener.
			ListDialog mask = new ListDialog(this, new LeaderListAdapter(this, task.getLeaderList()), null);
			mask.setCancelable(false).show();
			mask.setDismissListener(new ExecTaskDismissListener(this, mask));
		}
	}

	/**
	 * Show cancel task confirm dialog.
	 */
	private void showCancelDialog() {
		// Asks for confirmation before cancelling. The confirm and cancel actions are handled by
		// the two callback objects, which receive the dialog.
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getString(R.string.confirm_cancel_task));
		confirmDialog.setConfirmListener(new ExecTaskResumeCallback(this, confirmDialog));
		confirmDialog.setCancelListener(new ExecTaskDismissCallback(this, confirmDialog));
		confirmDialog.setButtonStyle(2);
		confirmDialog.show();
	}

	/**
	 * Close this activity.
	 */
	private void closeActivity() {
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldafen.guardcloud.resources.BaseActivity#onKeyDown(int,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the base handling, back closes the screen. Returning false reports the key as not
		// consumed.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return false;
	}

	/**
	 * Cancel this task.
	 * 
	 * @param tid
	 *            the task id
	 */
	void cancelTask(int tid) {
		// Uses the camelCase "taskId" key, as loadData case 137 expects. The result is handled in
		// refreshView case 137.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 137);
		params.put("taskId", tid);
		startLoad(params, true);
	}

	/**
	 * is keep watch task or not.
	 * 
	 * @param fromRob
	 *            the from rob
	 * @return true, if is keep watch task
	 */
	private boolean isKeepWatchTask(boolean fromRob) {
		// The fromRob argument plays no part in this check: only the category pair decides.
		if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {
			return true;
		}
		return false;
	}

	/**
	 * is in keep watch range or not.
	 * 
	 * @param fromRob
	 *            the from rob
	 * @return true, if is in keep watch range
	 */
	private boolean isInKeepWatchRange(boolean fromRob) {
		// True when any listed point is within 500 of the current fix; StringUtils.isWithinRange
		// uses metres, as the 30-metre check in drawTrack shows. With two points and the user 300
		// m from the second, this returns true.
		if (task.getCategory().equals("duty-anti-pickpocket") && task.getSubCategory().equals("keep-watch-propaganda")) {
			List<LocationList> list = task.getLocationList2();
			if (list != null && !list.isEmpty()) {
				for (LocationList locationList : list) {
					if (StringUtils.isWithinRange(new LatLng(locationList.getLat(), locationList.getLon()), new LatLng(currentLat, currentLng), 500)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Start Or cancel the task.
	 * 
	 * @param tid
	 *            is task id
	 * @param shouldStart
	 *            is start or not.
	 * @param fromRob
	 *            the from rob
	 */
	private void toggleExecution(int tid, boolean shouldStart, final boolean fromRob) {
		// Starting needs a collected address in the session first. Otherwise a dialog offers to
		// collect one, and the range checks are skipped for now.
		if (shouldStart) {
			if (!UserSession.getInstance(this).hasCollectAddress()) {
				showCollectAddressDialog(tid, fromRob);
			} else {
				checkRangeAndStart(tid, fromRob);
			}
		} else {
			// 打开提交界面
			setExecuting(false);
			openReport();
			finish();
		}
	}

	/**
	 * Range check and start.
	 * 
	 * @param tid
	 *            the tid
	 * @param fromRob
	 *            the from rob
	 */
	void checkRangeAndStart(int tid, boolean fromRob) {
		// locationFixed is set at the end of onLocationDataChange, so it is false until the first
		// fix has been handled.
		if (!locationFixed) {
			showLocationRetryDialog();
		}
		boolean inRange = false;
		// The checks run in this order: an ongoing general patrol record blocks the start, then
		// GPS must be on, and only then is the distance checked.
		if (PatrolRules.checkPatrolRecords(this, "self-category", "self-subcategory")) {// 该条件判断是否有正在备案的一般巡逻任务
			showToast(getString(R.string.has_patrol_ongoging));
		} else if (!StringUtils.isGpsEnabled(ExecTaskActivity.this)) {
			StringUtils.showGpsSettingsDialog(ExecTaskActivity.this, getString(R.string.request_gpsopen), REQUEST_GPS_SETTING, false);
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// Keep-watch tasks may only start within range of one of their points. Out of range, a
			// toast is shown and no request is sent.
			if (isKeepWatchTask(this.fromRob)) {
				// 满足距离限制才能执行防范宣传任务
				if (isInKeepWatchRange(this.fromRob)) {
					params.put("type", 130);
					params.put("taskId", tid);
					startLoad(params, fromRob);
				} else {
					StringUtils.logInfo(TAG, "防范宣传任务不在范围内.....");
					showToast(R.string.outof_sign_range);
				}
			} else {

				// For peace patrols, the parsed routes are the reference when present; otherwise
				// the two endpoints are used. Being within 500 of any single point is enough.
				if (PatrolRules.isGeneralPeacePatrol(task.getCategory(), task.getSubCategory())) {// 平安路线
					if (PatrolRules.isGeneralPeacePatrol(task.getCategory(), task.getSubCategory())) {
						String routes = task.getRoutes();
						if (!StringUtils.isEmpty(routes)) {
							// 有封装好的路线数据，以封装好的为验证标准
							Type type = new TaskRouteTypeToken(this).getType();
							Gson mapper = new Gson();
							List<TaskRoute> list = mapper.fromJson(routes, type);
							if (list != null) {
								for (TaskRoute route : list) {
									if (route != null && (StringUtils.isWithinRange(new LatLng(route.getLat(), route.getLng()), new LatLng(currentLat, currentLng), 500))) {
										inRange = true;
										break;
									}
								}
							}
						} else {
							// As in resolveLocations, the endpoint fallback applies only when
							// there are exactly two points.
							List<LocationList> list1 = task.getLocationList2();
							if (list1 != null && !list1.isEmpty()) {
								if (list1.size() == 2) {
									for (LocationList locationList : list1) {
										if (StringUtils.isWithinRange(new LatLng(locationList.getLat(), locationList.getLon()), new LatLng(currentLat, currentLng), 500)) {
											inRange = true;
											break;
										}
									}
								}
							}
						}
					}
					if (!inRange) {
						showToast(R.string.outof_sign_range);
						return;
					}
				} else if (firstLocation != null) {
					if (!StringUtils.isWithinRange(new LatLng(firstLocation.getLat(), firstLocation.getLon()), new LatLng(currentLat, currentLng), 500)) {
						showToast(R.string.outof_sign_range);
						return;
					}
				} else if (targetLocation != null) {
					if (!StringUtils.isWithinRange(new LatLng(targetLocation.getLat(), targetLocation.getLon()), new LatLng(currentLat, currentLng), 500)) {
						showToast(R.string.outof_sign_range);
						return;
					}
				} else if (locationList != null) {
					for (LocationList locationItem : locationList) {
						if (locationItem != null) {
							if (StringUtils.isWithinRange(new LatLng(locationItem.getLat(), locationItem.getLon()), new LatLng(currentLat, currentLng), 500)) {
								inRange = true;
								break;
							}
						}
					}
					if (!inRange) {
						showToast(R.string.outof_sign_range);
						return;
					}
				}

				// Request 130 asks the server to start the sub-task; refreshView case 130 applies
				// the returned status.
				params.put("type", 130);
				params.put("taskId", tid);
				startLoad(params, fromRob);
			}

		}
	}

	/**
	 * Fetch the task information.
	 * 
	 * @param subId
	 *            the sub task id
	 * @param fromRob
	 *            the from rob
	 */
	private void fetchTaskInfo(int subId, boolean fromRob) {
		// The sub-task id goes in the query string as "subTaskId". The reply is matched in
		// afterCrazyWork by request id 138.
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		mList.add(new BasicNameValuePair("subTaskId", String.valueOf(subId)));

		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String url = requestManager.appendListParams(ApiClient.taskMainInfoUrl, mList);
		// Registering this activity as listener routes the reply to afterCrazyWork. DIALOG loading
		// mode shows a blocking progress dialog while the request runs.
		StringJsonRequest.StringJsonRequestFactory factory = (StringJsonRequest.StringJsonRequestFactory) new StringJsonRequest.StringJsonRequestFactory(this).setUrl(url).setRequestId(138).setRequestManager(requestManager)
				.setLoadingMode(BaseRequest.LoadingMode.DIALOG);
		// The request may be served from cache and is kept alive.
		factory.setUseCache(true);
		factory.setKeepAlive(true);
		BaseRequest mRequest = factory.build();
		RequestManager.getInstance(this).startRequests(mRequest);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.veldafen.guardcloud.resources.BaseActivity#loadData(java.util.Map)
	 */
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// The "type" value set by each request helper selects the call here, and the same code
		// selects the branch in refreshView. A map without "type" would throw here.
		int request = ((Integer) params.get("type")).intValue();

		switch (request) {
		// The "result" of this reply is read in refreshView case 130 as the new status string,
		// where "executing" means the start succeeded.
		case 130:
			// do start task
			int taskId = (Integer) params.get("taskId");
			response = ApiClient.getInstance(this).querySubTaskStatus(taskId);
			break;
		case 137:
			taskId = (Integer) params.get("taskId");
			response = ApiClient.getInstance(this).cancelSubTask(taskId);
			break;
		case 135:
			// Cases 135 and 139 read the lowercase "taskid" key written by requestRemainingTime
			// and requestTaskPath.
			taskId = (Integer) params.get("taskid");
			durationResponse = ApiClient.getInstance(this).getSubTaskStatus(taskId);
			break;
		case 139:
			taskId = (Integer) params.get("taskid");
			// When the path call succeeds, the history is drawn right here from the "result" list,
			// before refreshView case 139 runs.
			response = ApiClient.getInstance(this).getTaskPaths(taskId);
			if (response != null) {
				boolean state = (Boolean) response.get("state");
				if (state)
					// 绘制历史轨迹点
					drawHistoryPath((List<PathBean>) response.get("result"));
			}
			break;
		}
	}

	/**
	 * Start recording the track of the task.
	 * 
	 * @param mId
	 *            the m id
	 */
	private void startRecording(int mId) {
		Intent mIntent = new Intent(this, GuardService.class);
		mIntent.setAction("record_location_start");
		if (task != null) {
			mIntent.putExtra("category", task.getCategory());
			mIntent.putExtra("subCategory", task.getSubCategory());
			mIntent.putExtra("deadTime", task.getEndTime());
		}
		mIntent.putExtra("tid", mId);
		startService(mIntent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.veldafen.guardcloud.resources.BaseActivity#refreshView(int)
	 */
	@Override
	protected void refreshView(int request) {
		// Results that arrive after the screen has started finishing are dropped, so no views or
		// dialogs are touched.
		super.refreshView(request);
		if (isFinishing()) {
			return;
		}
		String msg;
		switch (request) {
		case 130:
			if (response != null) {
				boolean state = (Boolean) response.get("state");
				if (state) {
					String status = (String) response.get("result");
					// Only the "executing" status counts as success; any other status shows the
					// start-failed toast.
					if (status.equals("executing")) {
						if (tvRightText.getVisibility() == View.VISIBLE) {
							tvRightText.setVisibility(View.GONE);
						}
						String sub = task.getSubCategory();
						// The collection and report sub-categories leave this screen for their own
						// screens, passing the task id. "house-info-collection" simply closes.
						if (sub.equals("car-info-collection")) {
							// 跳转至车辆采集
							CarCollectActivity.startWithTask(this, taskId, true, false);
							finish();
						} else if (sub.equals("house-info-collection")) {
							finish();
						} else if (sub.equals("clue-report")) {
							// 跳转至违法线索上报
							IllegalReportActivity.startWithTask(this, taskId, true, false);
							finish();
						} else if (sub.equals("people-info-collection")) {
							// 跳转至人员采集
							PersonnelCollectActivity.startFromTask(this, taskId, true, false);
							finish();
						} else {
							// Other tasks need a saved position with both coordinates non-zero and
							// a known address. Otherwise only a toast is shown and nothing starts.
							if (savedLng == 0d || savedLat == 0d || StringUtils.isEmpty(currentAddress)) {
								msg = getString(R.string.havent_acquire_current_location);
								showToast(msg);
							} else {
								statusText.setVisibility(View.GONE);
								progressLayout.setVisibility(View.VISIBLE);
								timer.start();
								rightMenu.setBackgroundResource(R.drawable.team_mate_location);
								rightMenuLayout.setVisibility(View.VISIBLE);
								LatLng point = new LatLng(savedLat, savedLng);
								// Zooms five levels out from the maximum when possible. For
								// example, a maximum of 21 gives 16, while a maximum of 5 or less
								// is used unchanged.
								int level = (int) (baiduMap.getMaxZoomLevel() > 5 ? (baiduMap.getMaxZoomLevel() - 5) : baiduMap.getMaxZoomLevel());
								mapStatus = mapStatusBuilder.zoom(level).target(point).build();
								mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
								baiduMap.animateMapStatus(mapStatusUpdate, 100);
								setExecuting(true);
								execButton.setText(getString(R.string.stop_exec_task));
								statusText.setText(getString(R.string.task_exec_ongoing));
								// Clearing response here stops a later refresh from replaying this
								// start result.
								if (response != null) {
									response.clear();
									response = null;
								}
								// Recording starts only after the UI has switched to the executing
								// state, with the task's category and end time passed to the
								// service.
								startRecording(taskId);
							}
						}
					} else {
						msg = getString(R.string.start_task_fail);
						showToast(msg);
					}
				} else {
					// On a failed call, "result" holds an ErrorResult; its message is shown if
					// present, otherwise a generic start failure.
					ErrorResult result = (ErrorResult) response.get("result");
					if (result != null) {
						msg = result.getMsg();
						showToast(msg);
					} else {
						msg = getString(R.string.start_task_fail);
						showToast(msg);
					}
				}
			}
			break;
		case 135:
			if (durationResponse != null) {
				boolean state = (Boolean) durationResponse.get("state");
				if (state) {
					// The value -1 in "result" leaves remainingTime and the timer untouched.
					long remainingTime = (Long) durationResponse.get("result");
					if (remainingTime != -1) {
						this.remainingTime = remainingTime;
						// Screens opened with fromRob set do not start the countdown. The timer
						// check covers the case where onDestroy has already set the timer to null.
						if (!fromRob) {
							if (null != timer) {
								statusText.setVisibility(View.GONE);
								timer.start();
							}
						}
					}
					if (durationResponse != null) {
						durationResponse.clear();
						durationResponse = null;
					}
				}
			}
			break;
		case 137:
			if (response != null) {
				boolean state = (Boolean) response.get("state");
				if (state) {
					String status = (String) response.get("result");
					// A "cancelled" status ends the screen: recording stops for this task id and
					// the activity finishes.
					if (status.equals("cancelled")) {
						msg = getString(R.string.cancel_task_success);
						showToast(msg);
						tvRightText.setVisibility(View.GONE);
						// stop record
						stopRecording(taskId);
						finish();
					} else {
						msg = getString(R.string.cancel_task_fail);
						showToast(msg);
					}
					if (response != null) {
						response.clear();
						response = null;
					}
				} else {
					ErrorResult result = (ErrorResult) response.get("result");
					if (result != null) {
						msg = result.getMsg();
						showToast(msg);
					}
				}
			}
			break;
		case 139:
			// Reached after loadData case 139 has drawn the history. The remaining time is
			// requested only when the server reported the task as executing.
			if (executing) {
				requestRemainingTime(taskId);
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.veldafen.guardcloud.resources.BaseActivity#afterCrazyWork(java.lang.String, int,
	 * java.lang.String, int, boolean)
	 */
	@Override
	public void afterCrazyWork(String result, int errorCode, String errorHint, int requestId, boolean state) {
		// Handles raw-string replies from RequestManager: 138 is the task info and 139 is the path
		// list. Results that arrive while finishing are ignored.
		super.afterCrazyWork(result, errorCode, errorHint, requestId, state);
		String errorMsg = "";
		if (isFinishing()) {
			return;
		}
		if (requestId == 138) {
			if (state) {
				if (StringUtils.isEmpty(result)) {
					// can not parse the response.
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						boolean success = obj.getBoolean("success");

						if (success) {
							Gson mapper = new Gson();
							// "data" is parsed into TaskMainInfo, and its task becomes the task
							// field used throughout the screen.
							TaskMainInfo taskMainInfo = mapper.fromJson(obj.getString("data"), TaskMainInfo.class);
							if (taskMainInfo != null) {

								task = taskMainInfo.getTask();

								if (task != null && taskMainInfo.getSubTask() != null) {
									// taskLocationIds is split on "|". For "12|15", the list item
									// whose id is 12 becomes locationAddr, and resolveLocations
									// then uses it as the target for ordinary categories.
									String tempLoc = taskMainInfo.getSubTask().getTaskLocationIds();
									List<String> mList = StringUtils.splitString(tempLoc, "\\|");
									if (!mList.isEmpty()) {
										String firstLocationId = mList.get(0);
										if (!StringUtils.isEmpty(firstLocationId)) {
											List<LocationList> locList = task.getLocationList2();
											if (locList != null && !locList.isEmpty()) {
												for (LocationList locationList : locList) {
													if (locationList != null && locationList.getId() == Integer.parseInt(firstLocationId)) {
														StringUtils.logInfo(TAG, "location i have selected from rob task page = " + locList.get(0).toString());
														task.setLocationAddr(locationList);
														break;
													}
												}
											}
										}
									}
								}

								// showTaskInfo runs only when both the parse and the task are
								// present; a failed parse only prints the stack trace.
								if (task != null) {
									showTaskInfo(taskMainInfo);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// begin fetch current curernt task path.
				requestTaskPath(taskId, false);
			} else {
				// On failure, the server's error message is preferred, falling back to a generic
				// text.
				errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.acquire_task_info_fail);
				}
				showToast(errorMsg);
			}
		} else if (requestId == 139) {
			if (!state) {
				errorMsg = ApiClient.getInstance(this).getErrorMessage(result);
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = getString(R.string.acquire_task_info_fail);
				}
				showToast(errorMsg);
			} else {
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						boolean success = obj.getBoolean("success");
						if (success) {
							Type type = new PathListToken(this).getType();
							Gson mapper = new Gson();
							// The path list sits at data.path as a JSON string, which is parsed
							// here with a TypeToken so the element type is kept.
							List<PathBean> pathList = (List<PathBean>) mapper.fromJson(obj.getJSONObject("data").getString("path"), type);
							// Building the path overlay runs on a separate thread.
							new Thread(new RefreshListTask(this, pathList)).start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The same remaining-time chaining as refreshView case 139, here for replies that
				// come through RequestManager.
				if (executing) {
					requestRemainingTime(taskId);
				}
			}
		}
	}

	/**
	 * 
	 * Stop recording the track of the task.
	 * 
	 * @param mId
	 */
	private void stopRecording(int mId) {
		// Sends the "record_location_end" action for the same task id that startRecording used.
		Intent mIntent = new Intent(this, GuardService.class);
		mIntent.setAction("record_location_end");
		mIntent.putExtra("tid", mId);
		startService(mIntent);
	}

	/**
	 * Starts or finishes the execution when the execute button is clicked.
	 */
	private void onExecButtonClick() {
		// The button's meaning follows executingFlag: false starts the task, true opens the
		// report.
		toggleExecution(taskId, !isExecuting(), true);
	}

	/**
	 * Open the feedback Activity to submit some thing for this task.
	 */
	private void openReport() {
		// Passes the server-side executing flag, not executingFlag, to the report screen.
		ExecTaskReportActivity.start(this, taskId, executing);
	}

	/**
	 * Sets the executing.
	 * 
	 * @param flag
	 *            the new executing
	 */
	private void setExecuting(boolean flag) {
		// executingFlag controls the button's meaning and, together with needsRouteDraw, whether
		// live fixes extend the track.
		executingFlag = flag;
	}

	/**
	 * Gets the executing.
	 * 
	 * @return the executing
	 */
	private boolean isExecuting() {
		return executingFlag;
	}

	/**
	 * Initialize the map.
	 */
	private void initMap() {
		// Sets up the map, the camera, the geocoder and the listeners. It must run before any
		// location callback or marker drawing, since all of these use baiduMap and
		// mapStatusBuilder.
		mapView = (MapView) findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);

		initPopup();

		// Holds empty location data until onLocationDataChange replaces it with the first real
		// fix.
		myLocationData = new MyLocationData.Builder().build();

		baiduMap.setMyLocationEnabled(true);

		// NORMAL mode shows the user's position without the camera following it. Camera moves are
		// made explicitly elsewhere.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);

		baiduMap.setMyLocationConfigeration(config);

		mapStatusBuilder = new MapStatus.Builder();
		UserSession session = UserSession.getInstance(this);

		// The initial camera centres on the session's last known position at zoom 17.
		LatLng point = new LatLng(session.getLatitude(), session.getLongitude());
		mapStatus = mapStatusBuilder.zoom(17).target(point).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);

		// Reverse geocoding fills in currentAddress when a fix arrives without an address string.
		geoCoder = GeoCoder.newInstance();

		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener());

		baiduMap.setOnMyLocationClickListener(myLocationClickListener);

		baiduMap.setOnMarkerClickListener(markerClickListener);

		baiduMap.setOnMapTouchListener(mapTouchListener);
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
		// The overlay helper starts its search right away and is destroyed in onDestroy.
		overlayManager = new DistrictSearchHelper(baiduMap);
		overlayManager.startSearch();
	}

	/**
	 * Draw peace patrol routes.
	 * 
	 * @param category
	 *            the category
	 * @param subCategory
	 *            the sub category
	 * @param routeString
	 *            the route string
	 */
	private void drawPeacePatrolRoutes(String category, String subCategory, String routeString) {
		if (!StringUtils.isEmpty(routeString)) {
			if (category.equals("general-public") && subCategory.equals("peace-patrol")) {
				Type type = new TaskRouteListToken(this).getType();
				Gson mapper = new Gson();
				List<TaskRoute> routes = mapper.fromJson(routeString, type);
				// Consecutive points are joined, so n routes give n-1 segments: for example, four
				// points draw three lines.
				for (int i = 0; i < routes.size(); i++) {
					if (i + 1 < routes.size()) {
						drawRouteSegment(routes.get(i), routes.get(i + 1));
					}
				}
			}
		}
	}

	/**
	 * Draw route segment.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 */
	private void drawRouteSegment(TaskRoute start, TaskRoute end) {
		if (start != null && end != null) {
			List<LatLng> mList = new ArrayList<LatLng>();
			mList.add(new LatLng(start.getLat(), start.getLng()));
			mList.add(new LatLng(end.getLat(), end.getLng()));
			// Planned route segments use a different colour from the recorded track (0xAC0099FF),
			// so the two can be told apart.
			OverlayOptions ooPolyline = new PolylineOptions().width(8).color(0xFFA4D3EE).dottedLine(false).points(mList);
			baiduMap.addOverlay(ooPolyline);
			mList.clear();
		}
	}

	/**
	 * Adds the destination marker.
	 * 
	 * @param locationList
	 *            the location list
	 */
	private void addDestinationMarker(LocationList locationList) {
		if (locationList != null) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.exec_destination_icon);
			LatLng destination = new LatLng(locationList.getLat(), locationList.getLon());
			// The marker title carries the location's address.
			OverlayOptions option = new MarkerOptions().position(destination).icon(bitmap).zIndex(0).period(1000).title(locationList.getAddress());
			baiduMap.addOverlay(option);
			int level = 17;
			// Each marker also recentres the camera on itself at zoom 17, so when several are
			// added the view ends on the last one.
			mapStatus = mapStatusBuilder.zoom(level).target(destination).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.animateMapStatus(mapStatusUpdate, 100);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// The MapView lifecycle calls are forwarded, as the Baidu MapView requires.
		mapView.onPause();
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Stops the map and the countdown and releases the overlay helper and the geocoder.
		// Nulling the timer is what refreshView case 135 checks before starting it.
		super.onDestroy();
		StringUtils.logInfo(TAG, "ondesroy exectaskactivity ---");
		mapView.onDestroy();
		timer.cancel();
		timer = null;
		if (response != null) {
			response.clear();
		}

		overlayManager.destroy();
		geoCoder.destroy();
	}

	/**
	 * Inits the popup.
	 */
	public void initPopup() {
		// Builds the text view used as the map's info-window content. Its click listener receives
		// this activity.
		popupText = new TextView(this);
		popupText.setOnClickListener(new ClearInfoWindowListener(this));
		popupText.setTextColor(Color.WHITE);
		popupText.setGravity(Gravity.CENTER);
		popupText.setTextSize(12);
		popupText.getPaint().setFakeBoldText(true);
		popupText.setBackgroundResource(R.drawable.popup_bar_press);
	}

	/**
	 * Does nothing: resets from the location dispatcher need no handling on this screen.
	 */
	public void onLocationReset() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.veldafen.logic.LocationDispatcher.LocationChangeListener#onLocationDataChange
	 * (com.baidu.location.BDLocation)
	 */
	@Override
	public void onLocationDataChange(BDLocation location) {
		// Handles each fix: stores the coordinates, resolves an address, moves the map's location
		// dot, saves the position and extends the track while executing.
		if (isFinishing()) {
			return;
		}
		currentLat = location.getLatitude();
		currentLng = location.getLongitude();
		int locationType = location.getLocType();
		String currentAddress = null;
		// Network and GPS fixes are handled the same way; the branch only changes the debug log.
		if (locationType == BDLocation.TypeNetWorkLocation) {
			// network category location
			currentAddress = location.getAddrStr();
			StringUtils.logDebug(TAG, "network category location--------------------->");
		} else {
			// gps category location.
			StringUtils.logDebug(TAG, "gps category location--------------------->");
			currentAddress = location.getAddrStr();
		}

		// Without an address string, the coordinates are reverse-geocoded. ReverseGeocodeListener
		// then sets currentAddress asynchronously.
		if (StringUtils.isEmpty(currentAddress)) {
			// no address from the location, resolve it by reverse geocoding.
			LatLng pt = new LatLng(currentLat, currentLng);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pt));
		}

		// Radius, direction and speed come from the fix, so the map's location dot shows accuracy
		// and heading.
		MyLocationData.Builder myLocationBuilder = new MyLocationData.Builder();
		myLocationBuilder.latitude(currentLat);
		myLocationBuilder.longitude(currentLng);
		myLocationBuilder.accuracy(location.getRadius());
		myLocationBuilder.direction(location.getDirection());
		myLocationBuilder.speed(location.getSpeed());
		myLocationData = myLocationBuilder.build();

		baiduMap.setMyLocationData(myLocationData);
		LatLng point = new LatLng(currentLat, currentLng);

		if (mapStatusBuilder != null) {
			mapStatus = mapStatusBuilder.zoom(17).target(point).build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			// Only the first fix moves the camera; later fixes update the dot without panning the
			// map.
			if (baiduMap != null && firstLocate) {
				baiduMap.animateMapStatus(mapStatusUpdate);
				firstLocate = false;
			}
		}
		// An empty address never overwrites a known one, because a reverse-geocode result may
		// still be on its way.
		if (!StringUtils.isEmpty(currentAddress)) {
			this.currentAddress = currentAddress;
		}
		StringUtils.logDebug(TAG, "onCooordinateChange1 latitude = " + currentLat + " longitude = " + currentLng);

		// remember the latest valid location.
		if (currentLat > 0 && currentLng > 0) {
			savedLat = currentLat;
			savedLng = currentLng;
		}

		// 正在执行中的任务才画执行轨迹
		if (isExecuting() && needsRouteDraw) {
			if (isFinishing()) {
				return;
			}
			drawTrack(point, location.getRadius());
		}
		// Marks that at least one fix has been handled, which checkRangeAndStart reads.
		locationFixed = true;
	}

	/**
	 * Draw location points.
	 * 
	 * @param mList
	 *            the m list
	 */
	void drawPathPoints(List<PathBean> mList) {
		// Draws the recorded history as consecutive segments. It leaves endPoint at the last
		// recorded point and previousPoint at the start of the last segment.
		if (isFinishing()) {
			return;
		}
		if (mList != null && !mList.isEmpty()) {
			// endPoint is kept so that drawTrack joins the first live fix to the end of the
			// history.
			PathBean lastBean = mList.get(mList.size() - 1);
			if (lastBean != null) {
				endPoint = new LatLng(lastBean.getLat(), lastBean.getLon());
			}
			for (int i = 0; i < mList.size(); i++) {
				if (i < mList.size() - 1) {
					PathBean start = mList.get(i);
					PathBean end = mList.get(i + 1);
					// This local variable shadows the field, so the field keeps the last history
					// point set above.
					LatLng endPoint;
					if (start != null) {
						// A null start keeps the previous value of previousPoint, so the segment
						// is drawn from the last good point.
						previousPoint = new LatLng(start.getLat(), start.getLon());
					}
					endPoint = new LatLng(end.getLat(), end.getLon());
					drawSegment(previousPoint, endPoint);
				}
			}
		}
	}

	/**
	 * Draw segment.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 */
	private void drawSegment(LatLng start, LatLng end) {
		// Passes straight through to drawPolyline.
		drawPolyline(start, end);
	}

	/**
	 * Draw polyline.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 */
	private void drawPolyline(LatLng start, LatLng end) {
		// Draws one two-point line in the track colour and skips it if either end is null.
		if (start != null && end != null) {
			List<LatLng> mList = new ArrayList<LatLng>();
			mList.add(start);
			mList.add(end);
			OverlayOptions ooPolyline = new PolylineOptions().width(8).color(0xAC0099FF).dottedLine(false).points(mList);
			baiduMap.addOverlay(ooPolyline);
			mList.clear();
		}
	}

	/**
	 * Draw path segment.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 */
	private void drawPathSegment(PathBean start, PathBean end) {
		// Draws the same line style as drawPolyline, taking PathBean ends instead of LatLng.
		if (start != null && end != null) {
			List<LatLng> mList = new ArrayList<LatLng>();
			mList.add(new LatLng(start.getLat(), start.getLon()));
			mList.add(new LatLng(end.getLat(), end.getLon()));
			OverlayOptions ooPolyline = new PolylineOptions().width(8).color(0xAC0099FF).dottedLine(false).points(mList);
			baiduMap.addOverlay(ooPolyline);
			mList.clear();
		}
	}

	/**
	 * Draw history path.
	 * 
	 * @param mList
	 *            the m list
	 */
	private void drawHistoryPath(List<PathBean> mList) {
		// A null or empty history draws nothing and leaves previousPoint and endPoint unchanged.
		if (mList == null) {
			// record is null.
			return;
		}
		if (mList.size() == 0) {
			return;
		}
		// The flag makes drawTrack ignore live fixes while the history is being drawn, since both
		// write previousPoint.
		drawingHistory = true;
		drawPathPoints(mList);
		drawingHistory = false;
	}

	/**
	 * Draw track.
	 * 
	 * @param point
	 *            the point
	 * @param accuracy
	 *            the accuracy
	 */
	private void drawTrack(LatLng point, float accuracy) {
		// Extends the live track from previousPoint to the new fix. Very close fixes are filtered,
		// and jumps after a gap restart the line.
		if (drawingHistory) {
			return;
		}
		if (previousPoint != null) {
			// judge if distance to previous points is less than 30 meters we
			// should eliminate.
			if (StringUtils.isWithinRange(point, previousPoint, 30)) {
				StringUtils.logInfo(TAG, "两点距离在30米以内,不绘制路径.....");
				return;
			}
			// The first live segment after a history load starts at the history's last point.
			// endPoint is then cleared so this happens only once.
			if (endPoint != null) {
				previousPoint = endPoint;
				// must clear it.
				endPoint = null;
			} else {
				// A jump over 80 m breaks the line: the new fix becomes the start point and
				// nothing is drawn. For example, 50 m from the last point draws a segment, while
				// 120 m only resets.
				if (StringUtils.distanceMeters(point, previousPoint) > 80) {
					StringUtils.logDebug(TAG, "超过80米，不画轨迹");
					previousPoint = point;
					return;
				}
			}
			List<LatLng> mList = new ArrayList<LatLng>();
			mList.add(previousPoint);
			mList.add(point);

			OverlayOptions ooPolyline = new PolylineOptions().width(8).color(0xAC0099FF).dottedLine(false).points(mList);

			if (baiduMap != null) {
				// add polyline to baidu map to render.
				baiduMap.addOverlay(ooPolyline);
			}

			mList.clear();
		}
		// Reached on the first fix (no previous point) and after each drawn segment.
		previousPoint = point;
	}

	/**
	 * Show a dialog telling the user that no location has been fixed yet.
	 */
	private void showLocationRetryDialog() {
		// A one-button notice that no position has been fixed yet. Its negative action is handled
		// by ExecTaskCallback.
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getString(R.string.havent_location_fixout_try_again_string));
		confirmDialog.setConfirmText(getString(R.string.confirm));
		confirmDialog.setButtonStyle(1);
		confirmDialog.setNegativeListener(new ExecTaskCallback(this, confirmDialog));
		confirmDialog.show();
	}

	/**
	 * Show task collect address dialog .
	 * 
	 * @param taskId
	 *            the task id
	 * @param fromRob
	 *            the from rob
	 */
	private void showCollectAddressDialog(int taskId, boolean fromRob) {
		// Offers to collect an address or to retry. Both callbacks carry the task id and fromRob
		// so the start can be resumed.
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(getString(R.string.show_exit_exec_string));
		confirmDialog.setConfirmText(getString(R.string.confirm));
		confirmDialog.setButtonStyle(1);
		confirmDialog.setCancelable(true);
		confirmDialog.setNeutralText(getString(R.string.collect_address));
		confirmDialog.setNeutralListener(new ExecTaskStartCallback(this, confirmDialog, taskId, fromRob));
		confirmDialog.setNegativeListener(new ExecTaskRetryCallback(this, confirmDialog, taskId, fromRob));
		confirmDialog.show();
	}

	/**
	 * Update task distance.
	 * 
	 * @param distance
	 *            the distance
	 */
	private void updateDistance(long distance) {
		// Distance is shown in kilometres only for known patrol types; for example, 2500 gives 2.5
		// in the format string. Other tasks hide the field.
		int visibility = View.GONE;
		if (task != null) {
			// when current task is patrol task, do show the execuated distance.
			if (PatrolRules.isKnownPatrolType(task.getCategory(), task.getSubCategory())) {
				visibility = View.VISIBLE;
				String textTemp = "(" + String.format(getString(R.string.patrol_distance_format), distance / 1000f) + ")";
				distanceText.setText(textTemp);
			}
		}
		distanceText.setVisibility(visibility);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veldafen.guardcloud.resources.BaseActivity#onRefreshHttpRequest(boolean)
	 */
	@Override
	public void onRefreshHttpRequest(boolean isReFreshed) {
		// Only forwards the refresh to the base class.
		super.onRefreshHttpRequest(isReFreshed);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.veldafen.guardcloud.resources.BaseActivity#onDeliveryMessage(java.util.Map)
	 */
	@Override
	public void onDeliveryMessage(Map<String, Object> msgValue) {
		// Handles live mileage updates from the patrol recorder, only when the message names this
		// class.
		super.onDeliveryMessage(msgValue);
		if (isFinishing()) {
			return;
		}
		// Messages meant for other screens are skipped by comparing "class_name" with this class's
		// name.
		String className = (String) msgValue.get("class_name");
		if (className.equals(ExecTaskActivity.class.getName())) {
			int what = (Integer) msgValue.get("what");
			if (what == 1111) {
				Object obj = msgValue.get("obj");
				if (obj != null) {
					PatrolRecorder recorder = (PatrolRecorder) obj;
					if (recorder != null) {
						// Only the recorder for this task and of the task-patrol type updates the
						// distance, so other patrols running at the same time do not change it.
						if (recorder.getTaskId() == taskId && recorder.getType().ordinal() == PatrolRecorder.PatrolType.TASK_PATROL.ordinal()) {
							// modify the distance on the screen.
							updateDistance(recorder.getMileage());
						}
					}
				}
			}
		}
	}

	/**
	 * Receives reverse geocoding results and keeps the resolved address as the
	 * current address.
	 */
	class ReverseGeocodeListener implements OnGetGeoCoderResultListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#
		 * onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult)
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// do nothing.
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#
		 * onGetReverseGeoCodeResult
		 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult)
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Only error-free results with a non-empty address replace currentAddress; failures
			// are logged and the previous address stays.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				StringUtils.logDebug(TAG, "onGetReverseGeoCodeResult callback address = " + result.getAddress());
				if (!StringUtils.isEmpty(result.getAddress())) {
					// Writes the activity's currentAddress field, which refreshView case 130 needs
					// to be non-empty before a start.
					currentAddress = result.getAddress();
				}
			} else {
				StringUtils.logDebug(TAG, "error str = " + (result != null ? result.error : null));
			}
		}

	}
}
