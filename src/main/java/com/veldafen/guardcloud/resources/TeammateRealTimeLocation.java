/*
 * Shows the online members of a sub-task as markers on a Baidu map. onCreate builds the views and
 * reads the task id from the launching Intent, then onStart sends the teammate request each time
 * the screen is started. The reply comes back through afterCrazyWork, which calls the district
 * helper's resetMap, parses the JSON list with Gson and passes it to showTeammates. That method
 * converts each GPS fix to Baidu coordinates, adds a marker whose extra Bundle holds name, phone
 * and address, and moves the camera to fit the markers. The map view's lifecycle calls follow the
 * activity's.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.bean.TeamMateResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TeammateRealTimeLocation extends BaseActivity {

	private static final String TAG = "TeammateRealTimeLocation";

	private MapView mapView;
	BaiduMap baiduMap;
	private MapStatus.Builder mapStatusBuilder;
	private MapStatus mapStatus;
	MapStatusUpdate mapStatusUpdate;

	View bottomLayout;
	TextView userNameView;
	TextView userAddressView;
	TextView userPhoneView;
	ImageView callPhoneView;
	ImageView sendMsgView;

	private int taskId;

	/**
	 * Created in initView and released in onDestroy; its resetMap is called before each new batch
	 * of markers is drawn.
	 */
	private com.veldafen.logic.DistrictSearchHelper locationHelper;

	/**
	 * Both listeners are built during field initialisation, before onCreate runs, and are
	 * registered on the map in initView.
	 */
	BaiduMap.OnMarkerClickListener markerClickListener = new TeammateMarkerClickListener(this);
	BaiduMap.OnMapClickListener mapClickListener = new TeammateMapClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fj_real_time_location_screen);

		initView();

		// Read after initView has run; a missing extra gives 0, which is then sent as subTaskId.
		taskId = getIntent().getIntExtra("taskId", 0);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, not only the first, so coming back to this screen requests the
		// teammates again; onCreate has already set taskId by this point.
		requestTeammates(taskId);

	}

	@Override
	protected void initView() {
		super.initView();

		tvMiddleTitle.setText(R.string.team_mate);
		tvBackText.setVisibility(View.VISIBLE);

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);

		initBottomLayout();

		// 设置监听事件
		baiduMap.setOnMapClickListener(mapClickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		// Fixed first camera target at zoom 17, used until a teammate reply moves the camera to
		// fit the markers.
		LatLng position = new LatLng(24.46303, 118.092169);
		
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.current_location_icon);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker);
		baiduMap.setMyLocationConfigeration(config);

		mapStatusBuilder = new MapStatus.Builder();
		mapStatus = mapStatusBuilder.zoom(17f).target(position).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate, 100);

		locationHelper = new com.veldafen.logic.DistrictSearchHelper(baiduMap);
		// The helper gets the same BaiduMap instance that the teammate markers are later drawn on.
		locationHelper.startSearch();

	}

	public void initBottomLayout() {
		bottomLayout = findViewById(R.id.bottom_layout);
		userNameView = (TextView) bottomLayout.findViewById(R.id.user_name);
		userPhoneView = (TextView) bottomLayout.findViewById(R.id.user_phone);
		userAddressView = (TextView) bottomLayout
				.findViewById(R.id.user_address);

		callPhoneView = (ImageView) bottomLayout.findViewById(R.id.call_phone);
		sendMsgView = (ImageView) bottomLayout.findViewById(R.id.send_msg);

	}

	/**
	 * Appends subTaskId to the query URL and queues an asynchronous background request; this
	 * activity is set as the listener, and the reply is handled in afterCrazyWork.
	 */
	private void requestTeammates(int taskId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subTaskId", String
				.valueOf(taskId)));

		com.veldafen.logic.RequestManager requestManager = com.veldafen.logic.RequestManager.getInstance(this);
		requestManager.setListener(this);

		String apiUrl;
		apiUrl = requestManager.appendListParams(
				com.veldafen.api.ApiClient.queryOnlineExecUserUrl, params);

		// The value 179 passed as the retry delay is the same constant that afterCrazyWork
		// compares type against.
		com.veldafen.logic.request2.BaseRequest request = new com.veldafen.logic.request2.StringJsonRequest.StringJsonRequestFactory(this)
				.setUrl(apiUrl)
				.setBody(getString(R.string.acquire_ongoing))
				.setRetryDelay(179)
				.setRequestOption(requestManager).setAsync(true).setBackground(true)
				.build();
		com.veldafen.logic.RequestManager.getInstance(this).startRequests(request);

	}

	@Override
	public void afterCrazyWork(String responseBody, int statusCode,
			String statusMessage, int type, boolean isSuccess) {
		super.afterCrazyWork(responseBody, statusCode, statusMessage, type,
				isSuccess);

		// On failure the server's error message is shown, or a generic string when that message is
		// empty; an empty body on success does nothing at all.
		if (type == 179) {
			if (isSuccess) {
				if (!com.veldafen.util.StringUtils.isEmpty(responseBody)) {
					try {
						if (baiduMap != null ) {
							// resetMap is called before the success flag is read, so it still runs
							// when the reply then reports success false or an empty data list.
							locationHelper.resetMap();
							
						}
						
						JSONObject object = new JSONObject(responseBody);
						if (object.getBoolean("success")) {
							Gson gson = new Gson();
							
							Type typeToken = new TeamMateResultListTypeToken(this).getType();
							// The data field is parsed as a JSON array of TeamMateResult through
							// the type token; a null or empty list draws nothing.
							ArrayList<TeamMateResult> teammates = gson.fromJson(object.getString("data"), typeToken);
							if (teammates!=null && !teammates.isEmpty()) {
								showTeammates(teammates);
							}
						}
						
					} catch (JSONException e) {
						// Malformed JSON is only logged, and no toast is shown.
						e.printStackTrace();
					}
				}
				
			} else {
				String msg = com.veldafen.api.ApiClient.getInstance(this).getErrorMessage(responseBody);
				showToast(com.veldafen.util.StringUtils.isEmpty(msg)?getString(R.string.acquire_team_mate_fail):msg);
			}
		}
		
	}

	/**
	 * The guard repeats the caller's check, so this method also accepts a null or empty list.
	 */
	private void showTeammates(List<TeamMateResult> teammates) {
		if (teammates!=null && !teammates.isEmpty()) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			CoordinateConverter converter = new CoordinateConverter();
			
			for (TeamMateResult tm : teammates) {
				// Values at or below 1e-15 are skipped, so a latitude of 0.0 is dropped, and so is
				// any negative latitude or longitude; skipped entries get no marker and do not
				// widen the bounds.
				if (tm==null || tm.getLat()<=1e-15 || tm.getLon()<=1e-15) {
					continue;
				}
				
				LatLng gpsLoc = new LatLng(tm.getLat(), tm.getLon());
				// Server positions are read as GPS coordinates and converted, because the markers
				// and the bounds use Baidu's coordinate system.
				LatLng baiduLoc = converter.from(CoordinateConverter.CoordType.GPS).coord(gpsLoc).convert();
				builder.include(baiduLoc);
				
				BitmapDescriptor teammate = BitmapDescriptorFactory
						.fromResource(R.drawable.current_location_icon);
				// The Bundle is attached to the marker as extraInfo, so name, phone and address go
				// with the marker itself.
				Bundle extraBundle = new Bundle();
				extraBundle.putString("name", tm.getUserRealName());
				extraBundle.putString("phone", tm.getUserTelephone());
				extraBundle.putString("address", tm.getAddress());
				MarkerOptions options = new MarkerOptions().extraInfo(extraBundle).flat(true).icon(teammate)
						.position(baiduLoc).title(tm.getUserRealName()) ;
				baiduMap.addOverlay(options);
			}
			// The camera fits the bounds of the markers added in this pass and animates over 100
			// ms.
			mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngBounds(builder.build());
			baiduMap.animateMapStatus(mapStatusUpdate, 100);
		}
	}

	/**
	 * Stores taskId under the "taskId" key that onCreate reads.
	 */
	public static void start(Context context, int taskId) {
		Intent intent = new Intent(context, TeammateRealTimeLocation.class);
		intent.putExtra("taskId", taskId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		// The map view is paused before the base class, and resumed before it in onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map view and the helper are released after the base class teardown.
		super.onDestroy();
		mapView.onDestroy();
		locationHelper.destroy();
	}
}
