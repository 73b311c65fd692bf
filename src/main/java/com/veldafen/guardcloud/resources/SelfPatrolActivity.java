/*
 * Runs the self-patrol screen. In create mode the user types a title and starts a patrol; in view
 * mode a patrol passed in as JSON is laid out by its status 0, 1 or 2, where 1 resumes recording
 * and 2 shows the finished summary. Starting and stopping go through server requests whose replies
 * all arrive in afterCrazyWork, told apart by request code: 196 start, 197 stop, 199 detail.
 * Starting also launches a location-recording service, and stopping tells it to end. Live fixes
 * reach onLocationDataChange, which updates the my-location layer and, while a patrol is active,
 * extends the drawn track through drawTrackPoint. History from the detail reply is drawn as
 * segments plus start and end markers, and drawTrackPath hands its last point to the live track
 * through pendingTrackPoint.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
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
import com.veldafen.bean.PathBean;
import com.veldafen.bean.PatrolDB;
import com.veldafen.bean.SelfPatrolBean;
import com.veldafen.bean.SelfPatrolDetail;
import com.veldafen.data.ContentDbManager;
import com.veldafen.logic.CollectLocationService;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.GuardService;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.RequestGuard;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.UserSession;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
import com.veldafen.ui.XEditText;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the LocationDispatcher listener in onCreate and cleared in onDestroy, so location
 * fixes are delivered to onLocationDataChange while the screen exists.
 */
public class SelfPatrolActivity extends BaseActivity implements LocationDispatcher.LocationChangeListener {

	LinearLayout popupLayout;
	/**
	 * Guard for the start request: startPatrol returns without sending when sendOnce() is true,
	 * and the 196 reply calls reset().
	 */
	RequestGuard startButtonHelper;
	/**
	 * Guard for the stop side; the 197 reply resets it whether the stop succeeded or not.
	 */
	RequestGuard stopButtonHelper;

	/**
	 * Patrol parsed from the "json" extra; it stays null when no JSON was passed, which is why
	 * view-mode code checks it before use.
	 */
	SelfPatrolBean patrolBean;

	/**
	 * Request code passed to the open-GPS dialog when startPatrol finds GPS switched off.
	 */
	private static final int REQUEST_CODE_GPS = 101;

	/**
	 * Only ordinal() values are used: they travel as the int "mode" extra and are compared with
	 * the mode field.
	 */
	public enum PatrolMode {
		CREATE_PATROL, VIEW_PATROL
	}

	public static final int COUNTDOWN_MILLIS = 50065408;

	/**
	 * The countdown timer ticks once per this interval.
	 */
	public static final int COUNTDOWN_INTERVAL_MILLIS = 1000;

	public static final String TAG = SelfPatrolActivity.class.getSimpleName();

	/**
	 * time length counter
	 */
	CountDownTimer countDownTimer = new SelfPatrolCountdownTimer(this,
			COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS);

	/**
	 * These three map listeners are created with this activity at construction time and attached
	 * to the map in initMap.
	 */
	BaiduMap.OnMapTouchListener mapTouchListener = new SelfPatrolMapTouchListener(
			this);

	BaiduMap.OnMarkerClickListener markerClickListener = new SelfPatrolMarkerClickListener(
			this);

	BaiduMap.OnMyLocationClickListener myLocationClickListener = new SelfPatrolMyLocationClickListener(
			this);

	LinearLayout titleBar;

	XEditText titleInput;
	MapView mapView;
	BaiduMap baiduMap;

	/**
	 * Shared builder reused by initMap, moveMapTo and the 196 reply; each zoom and target call
	 * overwrites the earlier setting before build().
	 */
	private MapStatus.Builder mapStatusBuilder;
	private MapStatus mapStatus;
	private MapStatusUpdate mapStatusUpdate;
	private GeoCoder geoCoder;
	/**
	 * End point of the last drawn live segment; drawTrackPoint draws from it to each new fix, and
	 * drawSegment moves it to the start of every history segment.
	 */
	private LatLng lastTrackPoint;
	/**
	 * Last point of a drawn history path; the next live segment starts here instead of at
	 * lastTrackPoint, and it is then cleared.
	 */
	private LatLng pendingTrackPoint;

	/**
	 * Status copied from patrolBean in view mode; the values 0, 1 and 2 choose the layouts in
	 * refreshViewForMode.
	 */
	private int patrolStatus;

	/**
	 * Helper built on the map in initMap; drawPathMarkers resets its map state and onDestroy
	 * destroys it.
	 */
	private DistrictSearchHelper patrolTrail;
	LinearLayout finishBar;
	TextView finishTitleText;
	TextView finishTimeLengthText;
	TextView finishDistanceText;
	TextView finishStartAddressText;
	TextView finishStartTimeText;
	TextView finishEndAddressText;
	TextView finishEndTimeText;

	RelativeLayout trainProgressLayout;
	ProgressBar trainProgressBar;
	TextView execStatusText;

	Button execButton;

	/**
	 * Server id of the patrol, taken from the JSON extra or the 196 reply; it keys the local DB
	 * record, the recording service and the stop and detail requests.
	 */
	int patrolId;

	boolean isStarted;
	/**
	 * location fields
	 */
	double latitude;

	/**
	 * latitude and longitude start from the cached UserSession values and are then overwritten by
	 * each fix; the start and stop requests read UserSession instead of these fields.
	 */
	double longitude;

	/**
	 * Checked by onLocationDataChange and drawTrackPoint; while true, no live segment is drawn and
	 * lastTrackPoint stays where it is.
	 */
	boolean isTrackPaused;

	/**
	 * Last known address; only non-empty values replace it, so a fix without an address keeps the
	 * old one until a reverse-geocode reply arrives.
	 */
	String currentAddress = "";

	TextView popupText = null;

	/**
	 * True from a successful start reply, or from viewing a status-1 patrol, until a successful
	 * stop reply; it decides both what the exec button does and whether fixes are drawn.
	 */
	boolean isPatrolActive = false;

	MyLocationData myLocationData = null;

	/**
	 * time length from server
	 */
	long timeLength = 0;

	/**
	 * Stored as the enum ordinal because the intent extra is an int; defaults to create mode.
	 */
	private int mode = PatrolMode.CREATE_PATROL.ordinal();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_patrol_screen);
		// initView must run before the extras are applied, because refreshViewForMode writes to
		// the views it looks up.
		initView();
		mode = getIntent().getIntExtra("mode",
				PatrolMode.CREATE_PATROL.ordinal());
		String patrolJson = getIntent().getStringExtra("json");
		// Without JSON, patrolBean stays null and patrolId keeps its default of 0.
		if (!StringUtils.isEmpty(patrolJson)) {
			Gson mapper = new Gson();
			patrolBean = mapper.fromJson(patrolJson, SelfPatrolBean.class);
			this.patrolId = patrolBean.getId();
		}
		LocationDispatcher.getInstance(this).setListener(this);
		startLocationService();
		// The cached session location must be loaded before initMap, which centers the camera on
		// latitude and longitude; until then both are 0.
		loadLocationPrefs();
		// The title field is prefilled with the cached address; in view mode refreshViewForMode
		// replaces it with the patrol title.
		titleInput.setText(currentAddress);
		initMap();
		refreshViewForMode();
		// Guards are keyed by strings built from the exec button id; onResponse compares the
		// request url with the start key to choose its toast.
		startButtonHelper = new RequestGuard(this);
		startButtonHelper.setMessage(R.id.exec_btn + "_start");
		stopButtonHelper = new RequestGuard(this);
		stopButtonHelper.setMessage(R.id.exec_btn + "");
	}

	/**
	 * refresh show according to the mode,if mode is viewpatrol,then show the
	 * patrol detail
	 */
	private void refreshViewForMode() {
		// Create mode leaves the layout as inflated; only view mode applies the patrol status and
		// fetches details.
		if (mode == PatrolMode.VIEW_PATROL.ordinal()) {
			if (patrolBean != null) {
				titleInput.setEnabled(false);
				titleInput.setText(patrolBean.getTitle());
				patrolId = patrolBean.getId();
				patrolStatus = patrolBean.getStatus();
				// Status 0: the execute button, title bar and progress area are shown, and the
				// patrol stays inactive.
				if (patrolStatus == 0) {
					execButton.setVisibility(View.VISIBLE);
					execButton.setText(getString(R.string.exec_patrol));
					finishBar.setVisibility(View.GONE);
					titleBar.setVisibility(View.VISIBLE);
					trainProgressLayout.setVisibility(View.VISIBLE);
					setPatrolActive(false);
				} else if (patrolStatus == 1) {
					execButton.setVisibility(View.VISIBLE);
					execButton
							.setText(getString(R.string.end_patrol_string));
					setPatrolActive(true);
					startRecordService(patrolId);
					finishBar.setVisibility(View.GONE);
					titleBar.setVisibility(View.VISIBLE);
					trainProgressLayout.setVisibility(View.VISIBLE);
				} else if (patrolStatus == 2) {
					rightMenuLayout.setVisibility(View.VISIBLE);
					rightMenu.setBackgroundResource(R.drawable.share);
					execButton.setVisibility(View.GONE);
					finishBar.setVisibility(View.VISIBLE);
					titleBar.setVisibility(View.GONE);
					trainProgressLayout.setVisibility(View.GONE);
					finishTitleText.setText(patrolBean.getTitle());
					finishStartAddressText.setText("开始地址: "+patrolBean.getStart_addr());
					finishStartTimeText.setText(StringUtils.formatTime(patrolBean
							.getStart_time()));
					finishTimeLengthText.setText("巡逻时长："+StringUtils.formatDuration(patrolBean
							.getTime_length()));
					finishDistanceText.setText("巡逻里程："+patrolBean.getMileage() / 1000f
							+ "km");
					finishEndAddressText.setText("结束地址："+patrolBean.getEnd_addr());
					finishEndTimeText.setText(StringUtils.formatTime(patrolBean
							.getEnd_time()));
				}
			}
			// Runs on every view-mode refresh, even when patrolBean is null, in which case the
			// request carries whatever patrolId already holds (0 on a first launch).
			fetchPatrolDetail(false);
		}
	}

	/**
	 * draw start and end markers
	 */
	private void drawStartEndMarkers(PathBean... pathBeans) {
		// One bean draws only the start marker and two beans draw start and end; any other count
		// draws nothing, and a bean with an empty address gets no marker.
		if (pathBeans != null) {
			if (pathBeans.length == 1) {
				if (!StringUtils.isEmpty(pathBeans[0].getAddress())) {
					String msg = String
							.format(getString(R.string.task_startaddress_format),
									pathBeans[0].getAddress());
					LatLng point = new LatLng(pathBeans[0].getLat(),
							pathBeans[0].getLon());
					// 构建Marker图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.start_route_icon);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().flat(true)
							.icon(bitmap).position(point).title(msg);
					// 在地图上添加Marker，并显示
					baiduMap.addOverlay(option);
				}

			} else if (pathBeans.length == 2) {
				if (!StringUtils.isEmpty(pathBeans[0].getAddress())) {
					String msg = String
							.format(getString(R.string.task_startaddress_format),
									pathBeans[0].getAddress());
					LatLng point = new LatLng(pathBeans[0].getLat(),
							pathBeans[0].getLon());
					// 构建Marker图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.start_route_icon);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().flat(true)
							.icon(bitmap).position(point).title(msg);
					// 在地图上添加Marker，并显示
					baiduMap.addOverlay(option);
				}

				if (!StringUtils.isEmpty(pathBeans[1].getAddress())) {
					String msg = String
							.format(getString(R.string.task_endaddress_format),
									pathBeans[1].getAddress());
					LatLng point = new LatLng(pathBeans[1].getLat(),
							pathBeans[1].getLon());
					// 构建Marker图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.end_icon);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().flat(true)
							.icon(bitmap).position(point).title(msg);
					// 在地图上添加Marker，并显示
					baiduMap.addOverlay(option);
				}
			}

		}
	}

	/**
	 * fetch patrol detail
	 */
	private void fetchPatrolDetail(boolean silent) {
		// A non-silent call shows progress first; the reply comes back to afterCrazyWork as
		// request code 199.
		if (!silent) {
			startProgress();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The patrol id is appended to the detail URL as a query parameter.
		params.add(new BasicNameValuePair("id", String.valueOf(patrolId)));
		RequestManager requestManager = RequestManager.getInstance(this);
		// The listener is pointed at this activity before each request this screen sends, so
		// afterCrazyWork receives the reply.
		requestManager.setListener(this);
		String url = requestManager.appendListParams(ApiClient.userCruiseUrl,
				params);
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(url)
				.setLoadingMessage(getString(R.string.acquire_ongoing))
				.setRequestCode(199)
				.setCallback(requestManager).setPriority(BaseRequest.Priority.HIGH)
				.setLoadingMode(silent ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE).build();
		RequestManager.getInstance(this).startRequests(request);
	}

	/**
	 * Copies the cached latitude, longitude and address from UserSession, so the map and the title
	 * field have values before the first fix arrives.
	 */
	private void loadLocationPrefs() {
		this.latitude = UserSession.getInstance(this).getLatitude();
		this.longitude = UserSession.getInstance(this).getLongitude();
		this.currentAddress = UserSession.getInstance(this).getAddress();
	}

	/**
	 * start location service
	 */
	private void startLocationService() {
		// Asks GuardService to start locating through the "start_location_action" action.
		Intent intent = new Intent(this, GuardService.class);
		intent.setAction("start_location_action");
		startService(intent);
	}

	/**
	 * Toggles by state: an inactive patrol goes to the start checks, an active one goes to the
	 * stop confirmation.
	 */
	private void onExecButtonClicked() {
		boolean start = true;
		if (!isPatrolActive()) {
			start = true;
		} else {
			start = false;
		}
		handleExecAction(start, true);
	}

	private void handleExecAction(boolean execute, boolean feedback) {
		if (execute) {
			// Starting needs a trimmed title of 1 to 30 characters; a title of only spaces, or of
			// 31 characters, shows a toast and sends nothing.
			if (StringUtils.isEmpty(titleInput.getText().toString().trim())) {
				showToast(R.string.please_input_patrol_title2);
				return;
			} else if (titleInput.getText().toString().trim().length() > 30) {
				showToast(R.string.patrol_title_over_limit);
				return;
			} else {
				// title permitted
				if (!UserSession.getInstance(SelfPatrolActivity.this)
						.isAddressCollected()) {
					showExitConfirmDialog();
				} else {
					startPatrol();
				}

			}
		} else {
			// Stopping always goes through a confirmation dialog from here.
			showStopConfirmDialog();
		}

	}

	/**
	 * update user inspection status
	 */
	private void setPatrolActive(boolean active) {
		this.isPatrolActive = active;
	}

	/**
	 * get user inspection status
	 */
	private boolean isPatrolActive() {
		return this.isPatrolActive;
	}

	@Override
	public void afterCrazyWork(String response, int statusCode, String url,
			int reqCode, boolean success) {
		// Every request reply lands here and is handled by its request code.
		super.afterCrazyWork(response, statusCode, url, reqCode, success);
		if (reqCode == 196) {
			// The guard is reset on both success and failure, so the button can send again.
			startButtonHelper.reset();
			if (!success) {
				String msg = ApiClient.getInstance(this).getErrorMessage(
						response);
				if (StringUtils.isEmpty(msg)) {
					msg = getString(R.string.start_patrol_fail);
				}
				showToast(msg);
			} else {
				// An empty successful response keeps the current patrolId.
				if (!StringUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						boolean successCode = json.getBoolean("success");
						if (successCode) {
							// The new id is taken only when the JSON success flag is true; an id
							// of 0 or less, or a parse error, ends handling here with a toast.
							patrolId = json.getJSONObject("data").getInt("id");
							if (patrolId <= 0) {
								showToast(R.string.start_task_fail);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(R.string.start_task_fail);
						return;
					}
				}
				execButton.setVisibility(View.VISIBLE);
				execButton.setText(getString(R.string.end_patrol_string));
				// The running patrol is saved to the session as JSON with its id, status 1 and
				// trimmed title.
				SelfPatrolBean bean = new SelfPatrolBean();
				bean.setId(patrolId);
				bean.setStatus(1);
				bean.setTitle(titleInput.getText().toString().trim());
				UserSession.getInstance(this)
						.saveSelfPatrolJson(new Gson().toJson(bean, SelfPatrolBean.class));
				if (countDownTimer != null) {
					countDownTimer.start();
				}
				LatLng currentLocation = new LatLng(latitude, longitude);
				// Zoom is the map's max zoom minus 5, truncated to int: a max of 21.0 gives 16,
				// and a max of 5 or less is used as it is.
				int distance = (int) (baiduMap.getMaxZoomLevel() > 5.0f ? baiduMap
						.getMaxZoomLevel() - 5.0f
						: baiduMap.getMaxZoomLevel());
				mapStatus = mapStatusBuilder.zoom(distance)
						.target(currentLocation).build();
				mapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mapStatus);
				baiduMap.animateMapStatus(mapStatusUpdate, 100);
				setPatrolActive(true);
				startRecordService(patrolId);
			}
		} else if (reqCode == 197) {
			stopButtonHelper.reset();
			if (!success) {
				String msg = ApiClient.getInstance(this).getErrorMessage(
						response);
				if (StringUtils.isEmpty(msg)) {
					msg = getString(R.string.stop_patrol_fail);
				}
				showToast(msg);
			} else {
				// Recording is stopped and the local record deleted before the body is parsed, so
				// both happen even when the JSON cannot be read.
				stopRecordService();
				ContentDbManager.getInstance(this).deletePatrolRecord(patrolId);
				if (!StringUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						// The server's data.msg is shown when it is present and non-empty;
						// otherwise the default success text is shown.
						if (!json.isNull("success")) {
							boolean successCode = json.getBoolean("success");
							if (successCode) {
								JSONObject data = json.getJSONObject("data");
								if (!data.isNull("msg")) {
									String lastMsg = data.getString("msg");
									if (!StringUtils.isEmpty(lastMsg)) {
										showToast(lastMsg);
									} else {
										showToast(R.string.patrol_task_end_success);
									}
								} else {
									showToast(R.string.patrol_task_end_success);
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				execButton.setText(getString(R.string.exec_patrol));
				setPatrolActive(false);
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				execButton.setVisibility(View.GONE);
				// A successful stop closes the screen.
				finish();
			}
		} else if (reqCode == 199) {
			if (!success) {
				String msg = ApiClient.getInstance(this).getErrorMessage(
						response);
				if (StringUtils.isEmpty(msg)) {
					msg = getString(R.string.acquire_patrol_detail_fail);
				}
				showToast(msg);
			} else {
				if (StringUtils.isEmpty(response)) {
					showToast(getString(R.string.acquire_patrol_detail_fail));
				} else {
					try {
						JSONObject json = new JSONObject(response);
						SelfPatrolDetail detail = new Gson().fromJson(
								json.getString("data"), SelfPatrolDetail.class);
						if (detail != null) {
							// timeLength holds the server duration for the status line; a detail
							// status of 1 also starts the countdown.
							timeLength = detail.getTime_length();
							if (detail.getStatus() == 1) {
								if (countDownTimer != null) {
									countDownTimer.start();
								}
							}

							String timeStr = StringUtils
									.formatDuration(timeLength);
							execStatusText
									.setText(String
											.format(getString(R.string.self_patrol_exec_format_string),
													timeStr));

							// The full path is drawn as segments through a posted Handler task
							// before the markers below are added.
							drawHistoryPath(detail.getPath());

							List<PathBean> pathBeans = detail.getPath();
							if (pathBeans != null && !pathBeans.isEmpty()) {
								// Status 2 needs at least two points for start and end markers,
								// and status 1 needs one for a start marker; in both cases the
								// camera then moves to the first point.
								if (detail.getStatus() == 2) {
									finishBar.setVisibility(View.VISIBLE);
									titleBar.setVisibility(View.GONE);
									trainProgressLayout
											.setVisibility(View.GONE);
									finishTitleText.setText(detail.getTitle());
									finishStartAddressText.setText("开始地址: "+detail
											.getStart_addr());
									finishStartTimeText.setText(StringUtils
											.formatTime(detail.getStart_time()));
									finishTimeLengthText.setText("巡逻时长："+StringUtils
											.formatDuration(detail.getTime_length()));
									finishDistanceText
											.setText("巡逻里程："+detail.getMileage()
													/ 1000f + "km");
									finishEndAddressText.setText("结束地址："+detail
											.getEnd_addr());
									finishEndTimeText.setText(StringUtils
											.formatTime(detail.getEnd_time()));
									if (pathBeans.size() >= 2) {
										drawPathMarkers(pathBeans, 2);
										PathBean startPoint = pathBeans.get(0);

										LatLng currentLocation = new LatLng(
												startPoint.getLat(), startPoint
														.getLon());
										moveMapTo(currentLocation);
									}
								} else {
									if (detail.getStatus() == 1) {
										if (pathBeans.size() >= 1) {
											drawPathMarkers(pathBeans, 1);
											LatLng currentLocation = new LatLng(
													pathBeans.get(0).getLat(),
													pathBeans.get(0).getLon());
											moveMapTo(currentLocation);
										}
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
	}

	@Override
	public void onResponse(boolean reqInProgress, String url) {
		super.onResponse(reqInProgress, url);
		// reqInProgress marks a request that is still running; the start key selects the start
		// toast, and any other url the stop toast.
		if (reqInProgress) {
			if (url.equals(R.id.exec_btn + "_start")) {
				showToast(R.string.start_patrol_fail_starting);
			} else {
				showToast(R.string.stop_patrol_fail_stoping);
			}
		}
	}

	/**
	 * colorStyle 1 marks only the first point, and 2 marks the first and last points but needs at
	 * least two; other values draw nothing yet still reset the helper map.
	 */
	private void drawPathMarkers(List<PathBean> path, int colorStyle) {
		if (path != null && !path.isEmpty()) {
			patrolTrail.resetMap();
			if (colorStyle == 1) {
				// start
				PathBean startBean = path.get(0);
				drawStartEndMarkers(startBean);
			} else if (colorStyle == 2) {
				if (path.size() >= 2) {
					PathBean startBean = path.get(0);
					PathBean endBean = path.get(path.size() - 1);
					drawStartEndMarkers(startBean, endBean);
				}
			}
		}
	}

	/**
	 * mapview move to target
	 */
	private void moveMapTo(LatLng targetPoint) {
		if (targetPoint != null) {
			// Same zoom rule as the start reply: max zoom minus 5, truncated, and the move is
			// animated over 100 ms.
			int distance = (int) (baiduMap.getMaxZoomLevel() > 5.0f ? baiduMap
					.getMaxZoomLevel() - 5.0f : baiduMap.getMaxZoomLevel());
			mapStatus = mapStatusBuilder.zoom(distance).target(targetPoint)
					.build();
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baiduMap.animateMapStatus(mapStatusUpdate, 100);
		}
	}

	private void startRecordService(int tid) {
		// Ids of 0 or less start nothing; the service receives the id, a self-patrol flag and the
		// trimmed title.
		if (tid > 0) {
			Intent intent = new Intent(this, CollectLocationService.class);
			intent.setAction("record_patrol_location_start");
			intent.putExtra("tid", tid);
			intent.putExtra("self_patrol", true);
			intent.putExtra("self_patrol_title", titleInput.getText().toString()
					.trim());
			startService(intent);
		}

	}

	private void stopRecordService() {
		// Sends the end action for the current patrolId; it is called from the 197 reply handler.
		Intent intent = new Intent(this, CollectLocationService.class);
		intent.setAction("record_patrol_location_end");
		intent.putExtra("tid", patrolId);
		startService(intent);
	}

	/**
	 * asks whether to stop the patrol
	 */
	private void showStopConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.stop_self_patrol_string));
		dialog.setConfirmText(getString(R.string.confirm));
		// Action type 2, with back and outside taps disabled, so the user must pick confirm or
		// cancel; both callbacks receive this activity and the dialog.
		dialog.setActionType(2);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmListener(new SelfPatrolConfirmCallback(this, dialog));
		dialog.setCancelListener(new SelfPatrolCancelCallback(this, dialog));
		dialog.show();
	}

	private void showExitConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.show_exit_exec_string));
		dialog.setConfirmText(getString(R.string.confirm));
		// Action type 1 with an extra collect-address button; back and outside taps are disabled,
		// so only the buttons close it.
		dialog.setActionType(1);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setExtraButtonVisible(true);
		dialog.setExtraButtonText(getString(R.string.collect_address));
		dialog.setActionListener(new SelfPatrolConfirmListener(this, dialog));
		dialog.setDismissListener(new SelfPatrolDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * start patrol
	 */
	final void startPatrol() {
		// check ongoing self patrol
		if (ContentDbManager.getInstance(this).hasOngoingPatrolTask(patrolId)) {
			// The checks run in order: a local ongoing record for patrolId, then GPS, then the
			// send guard; any failing check returns before a request is built.
			showToast(getString(R.string.has_self_patrol_ongoging));
			return;
		}
		// check gps
		if (!StringUtils.isGpsEnabled(this)) {
			// With GPS off, the open-GPS dialog is shown with REQUEST_CODE_GPS and this start is
			// dropped, so the user must tap again.
			StringUtils.showOpenGpsDialog(this, getString(R.string.request_gpsopen), REQUEST_CODE_GPS,
					true);
			return;
		}
		// When sendOnce() returns true the guard refuses a second send, and nothing is built.
		if (startButtonHelper.sendOnce()) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", this.titleInput.getText()
				.toString().trim()));
		UserSession session = UserSession.getInstance(this);
		// The start address and coordinates come from UserSession, not from the live latitude and
		// longitude fields.
		String startAddress = session.getAddress();
		double startLat = session.getLatitude();
		double startLon = session.getLongitude();
		params.add(new BasicNameValuePair("startAddr", startAddress));
		params.add(new BasicNameValuePair("startLat", String.valueOf(startLat)));
		params.add(new BasicNameValuePair("startLon", String.valueOf(startLon)));
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		String url = requestManager.appendListParams(
				ApiClient.submitUserCruiseUrl, params);
		// Sent as a form request; the reply arrives as request code 196.
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(url)
				.setLoadingMessage(getString(R.string.starting_train))
				.setRequestCode(196)
				.setCallback(requestManager)
				.setMethod(BaseRequest.HttpMethod.FORM.ordinal()).setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		RequestManager.getInstance(SelfPatrolActivity.this).startRequests(
				request);
	}

	/**
	 * stop patrol,update server side also
	 */
	final void endPatrol(boolean silent) {
		// end patrol operation,when the patrol ends up,should upload
		// patrol path data
		if (!silent) {
			// Non-silent calls show progress first.
			startProgress();
		}
		// The service is told to collect this patrol's locations before the local record is read
		// below.
		Intent locationIntent = new Intent(this, CollectLocationService.class);
		locationIntent.setAction("collect_patrol_location_action");
		locationIntent.putExtra("tid", patrolId);
		startService(locationIntent);
		RequestManager requestManager = RequestManager.getInstance(this);
		requestManager.setListener(this);
		BaseRequest uploadPatrolPathRequest = null;
		PatrolDB db = ContentDbManager.getInstance(this).getPatrolRecord(
				patrolId);

		// When a local record exists, its stored location JSON is uploaded as request 132 and
		// queued ahead of the stop request in one startRequests call; without a record, only the
		// stop is sent.
		if (db != null) {
			String json = db.getLocations();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("json", json));
			String url = requestManager.appendListParams(
					ApiClient.jsonSubmitUrl, params);
			uploadPatrolPathRequest = new StringJsonRequest.StringJsonRequestFactory(this)
					.setUrl(url).setLoadingMessage(getString(R.string.uploading))
					.setRequestCode(132)
					.setCallback(requestManager).setMethod(BaseRequest.HttpMethod.FORM.ordinal())
					.setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userCruiseId", String
				.valueOf(patrolId)));
		UserSession session = UserSession.getInstance(this);
		String endAddress = session.getAddress();
		double endLat = session.getLatitude();
		double endLon = session.getLongitude();
		params.add(new BasicNameValuePair("endAddr", endAddress));
		params.add(new BasicNameValuePair("endLat", String.valueOf(endLat)));
		params.add(new BasicNameValuePair("endLon", String.valueOf(endLon)));
		// Mileage is the total recorded locally for this patrol and is sent as a whole number.
		long lm = ContentDbManager.getInstance(SelfPatrolActivity.this)
				.getPatrolMileage(patrolId);
		StringUtils.debugLog(TAG, "结束自我巡逻时的里程数是 === " + lm);
		params.add(new BasicNameValuePair("mileage", String.valueOf(lm)));
		String finishUrl = requestManager.appendListParams(
				ApiClient.stopUserCruiseUrl, params);

		// The stop reply arrives as request code 197.
		BaseRequest request = new StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(finishUrl).setLoadingMessage(getString(R.string.ending_train))
				.setRequestCode(197).setCallback(requestManager)
				.setMethod(BaseRequest.HttpMethod.FORM.ordinal()).setLoadingMode(BaseRequest.LoadingMode.DIALOG).build();
		if (uploadPatrolPathRequest == null) {
			RequestManager.getInstance(this).startRequests(request);
		} else {
			RequestManager.getInstance(this).startRequests(
					uploadPatrolPathRequest, request);
		}
	}

	@Override
	protected void initView() {
		// super.initView supplies the title-bar views used next, tvMiddleTitle and tvRightText.
		super.initView();
		tvMiddleTitle.setText(getString(R.string.self_patrol_string));
		// The record-list text gets its label but stays hidden.
		tvRightText.setVisibility(View.GONE);
		tvRightText.setText(getString(R.string.patrol_record_string));
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		titleInput = (XEditText) findViewById(R.id.input_title);
		mapView = (MapView) findViewById(R.id.bmapView);
		finishBar = (LinearLayout) findViewById(R.id.finish_bar);
		finishTitleText = (TextView) finishBar.findViewById(R.id.title);
		finishTimeLengthText = (TextView) finishBar
				.findViewById(R.id.time_length);
		finishDistanceText = (TextView) finishBar
				.findViewById(R.id.patrol_distance);
		finishStartAddressText = (TextView) finishBar
				.findViewById(R.id.start_address);
		finishStartTimeText = (TextView) finishBar.findViewById(R.id.start_time);
		finishEndAddressText = (TextView) finishBar
				.findViewById(R.id.end_address);
		finishEndTimeText = (TextView) finishBar.findViewById(R.id.end_time);
		trainProgressLayout = (RelativeLayout) findViewById(R.id.train_progress_layout);
		trainProgressBar = (ProgressBar) findViewById(R.id.train_progressbar);
		execStatusText = (TextView) findViewById(R.id.exec_status);

		execButton = (Button) findViewById(R.id.exec_btn);
		// Clicks come back to onClick, which branches on the view id.
		execButton.setOnClickListener(this);
	}

	/**
	 * Launches with only a mode, so patrolBean stays null in the new screen.
	 */
	public static void start(Context context, int mode) {

		Intent intent = new Intent(context, SelfPatrolActivity.class);
		intent.putExtra("mode", mode);
		context.startActivity(intent);
	}

	/**
	 * Launches with a patrol as JSON; onCreate parses it into patrolBean and patrolId.
	 */
	public static void start(Context context, String json, int mode) {

		Intent intent = new Intent(context, SelfPatrolActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("mode", mode);
		context.startActivity(intent);
	}

	/**
	 * init baidu map
	 */
	private void initMap() {
		// init bmapview
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		mapView.showZoomControls(false);
		initPopupText();
		myLocationData = new MyLocationData.Builder().build();
		// The my-location layer is turned on in normal mode, with direction shown and the default
		// icon.
		baiduMap.setMyLocationEnabled(true);

		MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		baiduMap.setMyLocationConfigeration(myLocationConfiguration);
		mapStatusBuilder = new MapStatus.Builder();
		geoCoder = GeoCoder.newInstance();
		// Reverse-geocode replies fill currentAddress when a fix carried no address.
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener());
		baiduMap.setOnMyLocationClickListener(myLocationClickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		baiduMap.setOnMapTouchListener(mapTouchListener);
		LatLng currentLocation = new LatLng(latitude, longitude);
		mapStatusBuilder = new MapStatus.Builder();
		// The camera first centers at zoom 17 on the cached session location.
		mapStatus = mapStatusBuilder.zoom(17.0f).target(currentLocation)
				.build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);
		// Created after the camera move, and its search starts right away.
		patrolTrail = new DistrictSearchHelper(baiduMap);
		patrolTrail.startSearch();
	}

	public void initPopupText() {
		// Builds a white, bold, centered 12sp label on the popup background; a tap on it goes to
		// SelfPatrolHideInfoClickListener.
		popupText = new TextView(this);
		popupText.setOnClickListener(new SelfPatrolHideInfoClickListener(this));
		popupText.setTextColor(0xFFFFFFFF);
		popupText.setGravity(Gravity.CENTER);
		popupText.setTextSize(12f);
		popupText.getPaint().setFakeBoldText(true);
		popupText.setBackgroundResource(R.drawable.popup_bar_press);
	}

	@Override
	public void onLocationDataChange(BDLocation location) {
		// Every fix overwrites latitude and longitude, even when no patrol is running.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		String currentAddr = "";
		// Both location types read the address the same way; the branches differ only in their log
		// line.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			StringUtils.debugLog(TAG, "network category location--------------------->");
			currentAddr = location.getAddrStr();
		} else {
			StringUtils.debugLog(TAG, "gps category location--------------------->");
			currentAddr = location.getAddrStr();
		}

		// An empty address starts an asynchronous reverse geocode; its reply, not this call,
		// updates currentAddress.
		if (StringUtils.isEmpty(currentAddr)) {
			LatLng currentLocation = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(currentLocation));
		}
		// The my-location layer gets the position, accuracy radius, heading and speed of the fix.
		MyLocationData.Builder myLocationDataBuilder = new MyLocationData.Builder();
		myLocationDataBuilder.latitude(latitude);
		myLocationDataBuilder.longitude(longitude);
		myLocationDataBuilder.accuracy(location.getRadius());
		myLocationDataBuilder.direction(location.getDirection());
		myLocationDataBuilder.speed(location.getSpeed());
		myLocationData = myLocationDataBuilder.build();
		// Map calls are skipped once the activity is finishing.
		if (!isFinishing()) {
			baiduMap.setMyLocationData(myLocationData);

		}

		LatLng currentLocation = new LatLng(latitude, longitude);
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLocation);
		if (baiduMap != null) {
		}

		// A fix without an address keeps the previous currentAddress.
		if (!StringUtils.isEmpty(currentAddr)) {
			currentAddress = currentAddr;
		}

		StringUtils.debugLog(TAG, "onCooordinateChange1 latitude = "
				+ latitude + " longitude = " + longitude);

		if (!isFinishing()) {
			// Only an active, unpaused patrol extends the live track.
			if (isPatrolActive() && !isTrackPaused) {
				drawTrackPoint(currentLocation);
			}
			StringUtils.debugLog(TAG, "self patrol lat,lon == " + latitude
							+ "," + longitude);
		}

	}

	/**
	 * draw history path
	 */
	private void drawHistoryPath(List<PathBean> pathList) {

		// A null or empty list is ignored; otherwise drawing is posted through a new Handler on
		// the calling thread's looper, so it runs after the current callback returns.
		if (pathList != null && pathList.size() != 0) {
			Handler handler = new Handler();
			handler.post(new SelfPatrolDataRunnable(this, pathList));
		}
	}

	/**
	 * draws the segments of a recorded path and keeps its last point as the
	 * next start of the live track
	 */
	void drawTrackPath(List<PathBean> pointList) {
		// Returns early when the screen is finishing or no points are given.
		if (isFinishing() || pointList == null || pointList.isEmpty()) {
			return;
		}
		// The last point becomes pendingTrackPoint, so the next live fix is joined to the end of
		// this path.
		PathBean pendingPathBean = pointList.get(pointList.size() - 1);
		if (pendingPathBean != null) {
			pendingTrackPoint = new LatLng(pendingPathBean.getLat(),
					pendingPathBean.getLon());
		}
		for (int i = 0; i < pointList.size(); i++) {
			// For n points this draws segments up to the pair n-2 to n-1, so the step into the
			// last point is drawn too. With 5 points, segments 0–1, 1–2, 2–3 and 3–4 are added and
			// lastTrackPoint is left at point 3.
			if (i < pointList.size() - 1) {
				drawSegment(pointList.get(i), pointList.get(i + 1));
			}
		}
	}

	private void drawSegment(PathBean startPoint, PathBean endPoint) {
		// Null ends draw nothing; otherwise one polyline of width 8 in ARGB colour 0xAC0099FF
		// (alpha 0xAC) is added between the two points.
		if (startPoint != null && endPoint != null) {
			List<LatLng> latLngs = new ArrayList<LatLng>();
			lastTrackPoint = new LatLng(startPoint.getLat(),
					startPoint.getLon());
			latLngs.add(lastTrackPoint);
			latLngs.add(new LatLng(endPoint.getLat(), endPoint.getLon()));
			// 添加折线，记录运行轨迹
			OverlayOptions ooPolyline = new PolylineOptions().width(8)
					.color(0xAC0099FF).dottedLine(false).points(latLngs);
			baiduMap.addOverlay(ooPolyline);
			latLngs.clear();
		}

	}

	/**
	 * add segment empty route
	 */
	private void drawEmptySegment(LatLng startPoint, LatLng endPoint) {

	}

	/**
	 * draw route point
	 */
	private void drawTrackPoint(LatLng currentPoint) {
		// While tracking is paused nothing changes, not even lastTrackPoint.
		if (!isTrackPaused) {
			// With no lastTrackPoint, the fix only becomes the starting point, because a segment
			// needs two points.
			if (lastTrackPoint != null) {
				// Fixes within 30 of lastTrackPoint, as measured by StringUtils.isWithinDistance,
				// are dropped without moving lastTrackPoint, so small jitter adds no segments.
				if (StringUtils.isWithinDistance(currentPoint,
						lastTrackPoint, 30)) {
					StringUtils.printLog(TAG, "两点距离在30米以内,不绘制路径.....");
					return;
				}
				// A pending history end replaces lastTrackPoint once and is joined to this fix
				// without the 80 check.
				if (pendingTrackPoint != null) {
					lastTrackPoint = pendingTrackPoint;
					pendingTrackPoint = null;
				} else {
					double distance = StringUtils
							.getDistance(currentPoint, lastTrackPoint);
					// A jump of more than 80 from lastTrackPoint draws nothing but restarts the
					// track at this fix. With the last point at A, a fix 50 away draws A to it,
					// while a fix 120 away only moves lastTrackPoint.
					if (distance > 80) {
						StringUtils.debugLog(TAG,
								"超过80米，不画轨迹");
						lastTrackPoint = currentPoint;
						return;
					}
				}

				List<LatLng> latLngs = new ArrayList<LatLng>();
				latLngs.add(lastTrackPoint);
				latLngs.add(currentPoint);
				// 添加折线，记录运行轨迹
				OverlayOptions ooPolyline = new PolylineOptions().width(8)
						.color(0xAC0099FF).dottedLine(false).points(latLngs);
				if (baiduMap != null) {
					baiduMap.addOverlay(ooPolyline);
				}
				latLngs.clear();
			}
			lastTrackPoint = currentPoint;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled and nulled, so the null checks elsewhere skip it afterwards.
		mapView.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		patrolTrail.destroy();
		geoCoder.destroy();
		// Clearing the dispatcher listener stops fixes from being delivered to this destroyed
		// activity.
		LocationDispatcher.getInstance(this).setListener(null);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.exec_btn) {
			onExecButtonClicked();
		} else if (view.getId() == R.id.right_text) {
			PatrolRecordListActivity.start(this);
		} else if (view.getId() == R.id.right_menu_layout) {
			// Passes 12 and patrolBean's id; the share menu is made visible in the finished-patrol
			// view, where patrolBean is set.
			ShareActivity.startShare(this, 12,
					patrolBean.getId());
		} else if (view.getId() == R.id.close) {
			popupLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onNetworkStateChange(boolean networkAvailable) {
		super.onNetworkStateChange(networkAvailable);
		// Only a loss of network is reported; regaining it shows nothing.
		if (!networkAvailable) {
			showToast(R.string.network_invalid_patrol);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents flagged "fromTask" are applied, and others leave the screen unchanged;
		// without JSON, the previous patrolBean and patrolId are kept.
		if (intent.getBooleanExtra("fromTask", false)) {
			mode = intent.getIntExtra("mode", PatrolMode.CREATE_PATROL.ordinal());
			String patrolJson = intent.getStringExtra("json");
			if (!StringUtils.isEmpty(patrolJson)) {
				Gson mapper = new Gson();
				patrolBean = mapper.fromJson(patrolJson, SelfPatrolBean.class);
				this.patrolId = patrolBean.getId();
			}
			refreshViewForMode();
		}

	}

	/**
	 * Inner, non-static class, so it writes the activity's currentAddress directly; forward
	 * geocode results are ignored.
	 */
	class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
			// Null or failed results are only logged, and an empty address also leaves
			// currentAddress unchanged.
			if (geoCodeResult == null
					|| geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
				StringUtils.debugLog(TAG, "error str = "
						+ (geoCodeResult == null ? null : geoCodeResult.error));
			} else {
				StringUtils.debugLog(TAG,
						"onGetReverseGeoCodeResult callback address = "
								+ geoCodeResult.getAddress());
				if (!StringUtils.isEmpty(geoCodeResult.getAddress())) {
					currentAddress = geoCodeResult.getAddress();
				}
			}
		}
	}

}
