/*
 * Shows task locations on a Baidu map and, in one mode, lets the user pick them. The
 * "show_map_request" extra chooses the path through the code. Mode 2104 goes through
 * setupSelection: a map tap runs onMapPicked, which adds a marker at once and starts a reverse
 * geocode, and onGetReverseGeoCodeResult later fills in the address; POI search results arrive
 * through the MapMarkerDispatcher callbacks. Pressing confirm returns the dispatcher's JSON as the
 * "markers" result. Every other mode goes through applyRequestMode, which draws the saved markers,
 * routes and execution points, then asks for sub-paths and online users. Those requests carry type
 * 230 or 232, the codes that loadData and refreshView branch on. onCreate must run initView before
 * building the dispatcher, because baiduMap is only assigned inside initView.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OnlineUserLocation;
import com.veldafen.bean.PathBean;
import com.veldafen.bean.PersonExecInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.PatrolRules;
import com.veldafen.logic.TaskMapHelper;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.MapFloatView;
import com.veldafen.ui.MapMarkerDispatcher;
import com.veldafen.ui.POISearchView;
import com.veldafen.ui.XEditText;
import com.veldafen.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the geocoder's result listener, for taps whose address is pending, and as the
 * dispatcher's event listener, so route plans, selections, resets and POI results all come back
 * into this activity.
 */
public class CustomMapView extends BaseActivity implements
        OnGetGeoCoderResultListener, MapMarkerDispatcher.MarkerEventListener {
    public static final String TAG = "CustomMapView";
    MapView mapView;

    BaiduMap baiduMap;
    /**
     * One builder is shared by every camera move; each move sets both zoom and target before
     * rebuilding mapStatus and mapStatusUpdate, so no earlier setting leaks into the next move.
     */
    private MapStatus.Builder mapStatusBuilder;
    private MapStatus mapStatus;
    MapStatusUpdate mapStatusUpdate;
    /**
     * Started in initView and destroyed in onDestroy; its lifetime matches the activity's.
     */
    private DistrictSearchHelper locationOverlay;

    LinearLayout confirmLayout;
    Button enterButton;
    LinearLayout toastLayout;
    TextView execStatusText;
    ImageView closeImage;
    MapFloatView mapFloatView;
    ImageView closePopImage;
    TextView popText;
    GeoCoder geoCoder;
    /**
     * Read from "request_code"; in modes 2101 and 2102 the value 2106 turns off the dotted lines
     * from the current position to each marker.
     */
    int requestCode;
    String gpsExtra;
    boolean pendingFlag;
    /**
     * Both must be non-empty for picking to work: setupSelection and onMapPicked return early if
     * either is empty, and PatrolRules decides from the pair whether the start/end/pass-by
     * numbering applies.
     */
    String taskCategory, taskSubcategory;
    /**
     * The only launcher that sets "location_single"; when it is true, onMapPicked refuses any tap
     * once one marker exists. The context must be an Activity because of the cast, and the result
     * comes back to it under requestCode.
     */
    public static void startWithLocationSingle(Context context,
            int requestMode, String taskCategory, String taskSubcategory,
            String locationIntentExtra, boolean isSingleLocation,
            int requestCode, int taskId, int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                taskSubcategory);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("location_single", isSingleLocation);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }
    /**
     * Puts the same extras as the other launchers except "location_single" and
     * "exec_status_marker", so both read as false and null in this activity.
     */
    public static void startForRoute(Context context, int requestMode,
            String taskCategory, String taskSubcategory,
            String locationIntentExtra, int requestCode, int taskId,
            int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                taskSubcategory);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }

    /**
     * Builds an intent with exactly the extras of startForRoute; the map mode comes only from
     * requestMode.
     */
    public static void startForTrack(Context context,
            int requestMode, String taskCategory, String subCategory,
            String locationIntentExtra,
            int requestCode, int taskId, int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                subCategory);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }

    /**
     * The only launcher that sets "exec_status_marker"; refreshView passes that value to
     * drawExecPath when sub-paths arrive.
     */
    public static void startWithExecStatus(Context context,
            int requestMode, String taskCategory, String subCategory,
            String locationIntentExtra, int requestCode, String execStatus,
            int taskId, int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                subCategory);
        selectIntent.putExtra("exec_status_marker", execStatus);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }

    /**
     * Same extra set as startForRoute; whether the screen allows picking depends only on
     * requestMode being 2104.
     */
    public static void startForEditing(Context context,
            int requestMode, String taskCategory, String taskSubcategory,
            String locationIntentExtra, int requestCode, int taskId,
            int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                taskSubcategory);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }

    /**
     * Same extra set as startForRoute; a requestMode other than 2104 gives a view-only screen
     * through applyRequestMode.
     */
    public static void startForViewing(Context context,
            int requestMode, String taskCategory, String taskSubcategory,
            String locationIntentExtra, int requestCode, int taskId,
            int mainTaskId) {
        Intent selectIntent = new Intent(context, CustomMapView.class);
        selectIntent.putExtra("show_map_request",
                requestMode);
        selectIntent.putExtra("locations_intent", locationIntentExtra);
        selectIntent.putExtra("marker_task_category",
                taskCategory);
        selectIntent.putExtra("marker_task_subcategory",
                taskSubcategory);
        selectIntent.putExtra("request_code", requestCode);
        selectIntent.putExtra("taskId", taskId);
        selectIntent.putExtra("main_taskId", mainTaskId);
        ((Activity) context).startActivityForResult(selectIntent, requestCode);
    }

    LinearLayout searchLayout;
    LinearLayout searchBarLayout;
    XEditText searchEditText;
    PopupWindow poiPopupWindow;
    POISearchView poiSearchView;
    int unusedCounter = 0;
    /**
     * The default 2103 also applies when the intent has no "show_map_request"; 2104 means picking,
     * while 2100 to 2103 are view-only variants handled in applyRequestMode.
     */
    int showMapRequest = 2103;
    /**
     * Owns the picked-marker list, the text labels, the route overlays and route planning; it is
     * created in onCreate and set to null in onDestroy.
     */
    MapMarkerDispatcher markerController;
    /**
     * Registers the geocoder listener before any tap can happen, reads the mode and the task pair,
     * then builds the dispatcher only after initView has assigned baiduMap. The listener is
     * attached before applyShowMode, so callbacks fired during setup already reach this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_map);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        requestCode = getIntent().getIntExtra(
                "request_code", 0);
        gpsExtra = getIntent().getStringExtra("gps");
        taskCategory = getIntent().getStringExtra(
                "marker_task_category");
        taskSubcategory = getIntent().getStringExtra(
                "marker_task_subcategory");
        showMapRequest = getIntent().getIntExtra(
                "show_map_request",
                2103);
        initView();
        markerController = new MapMarkerDispatcher(this, baiduMap,
                taskCategory, taskSubcategory, showMapRequest);
        markerController.setListener(this);
        applyShowMode();

    }
    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.flag_map));
        tvBackText.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.bmapView);
        confirmLayout = (LinearLayout) findViewById(R.id.confirm_add);
        confirmLayout.setVisibility(View.VISIBLE);
        enterButton = (Button) confirmLayout.findViewById(R.id.enter_btn);
        // Stays disabled until a marker makes the selection confirmable; setConfirmButton enables
        // it later.
        enterButton.setEnabled(false);
        enterButton.setOnClickListener(this);
        toastLayout = (LinearLayout) findViewById(R.id.toask_include);
        execStatusText = (TextView) toastLayout
                        .findViewById(R.id.task_exec_status);

        closeImage = (ImageView) toastLayout.findViewById(R.id.close);
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(this);
        // Finds the same view as execStatusText under the same id; this default hint is replaced
        // in setupSelection when picking mode starts.
        TextView statusView = (TextView) toastLayout
                .findViewById(R.id.task_exec_status);
        statusView.setText(getString(R.string.toast_map_click));
        searchLayout = (LinearLayout) findViewById(R.id.searchs);
        searchLayout.setVisibility(View.VISIBLE);
        searchBarLayout = (LinearLayout) searchLayout.findViewById(R.id.start_search_bar_layout);
        searchEditText = (XEditText) searchBarLayout.findViewById(R.id.search_frame);
        searchEditText.setHint(getString(R.string.search_address));
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setDrawableRightListener(new ClearTextListener(this));

        // Inflated once and reused as the content of every InfoWindow; it also keeps the tapped
        // positions and their overlays that onGetReverseGeoCodeResult looks up.
        mapFloatView = (MapFloatView) createPopView();
        closePopImage = (ImageView) mapFloatView
                .findViewById(R.id.close_pop);
        popText = (TextView) mapFloatView.findViewById(R.id.pop_text);
        closePopImage.setOnClickListener(this);
        // The map is first available here; the dispatcher and every draw method depend on this
        // field.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        locationOverlay = new DistrictSearchHelper(baiduMap);
        locationOverlay.startSearch();
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory
                        .fromResource(R.drawable.current_location_icon)));
        // Feeds the session's stored coordinates in as location data, so the current-location icon
        // appears and the camera centers there at zoom 17 without waiting for a live fix.
        UserSession userSession = UserSession.getInstance(this);
        double latitude = userSession.getLatitude();
        double longitude = userSession.getLongitude();

        LatLng position = new LatLng(latitude, longitude);

        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();

        locationBuilder.latitude(position.latitude);
        locationBuilder.longitude(position.longitude);

        baiduMap.setMyLocationData(locationBuilder.build());
        StringUtils.log(TAG, "the request code ========= " + requestCode);

        mapStatusBuilder = new MapStatus.Builder();
        mapStatus = mapStatusBuilder.zoom(17).target(position).build();
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate, 100);
        baiduMap.setOnMyLocationClickListener(myLocationClickListener);
    }

    /**
     * Mode 2104 keeps the hint banner and search bar visible and starts picking; every other mode
     * hides both and draws a read-only view.
     */
    private void applyShowMode() {
        if (showMapRequest == 2104) {
            toastLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            setupSelection(taskCategory, taskSubcategory);
        } else {
            toastLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            applyRequestMode(showMapRequest);
        }
    }

    /**
     * Draws the wrapper's markers with text labels through showMarkers. With drawLines set, it
     * also adds one red dotted line from the session position to each non-null marker; three
     * markers give three lines.
     */
    private void drawWrapper(MarkerWrapper wrapper, boolean drawLines) {
        if(wrapper != null){
            showMarkers(wrapper, true);
            if(drawLines) {
                double currentLon = UserSession.getInstance(this).getLongitude();
                double currentLat = UserSession.getInstance(this).getLatitude();
                LatLng currentPoint = new LatLng(currentLat, currentLon);
                List<MarkerInfo> markers = null;
                if(currentPoint != null && !(markers = wrapper.getMarkers()).isEmpty()){
                    for(MarkerInfo info : markers){
                        if(info != null){
                            drawDottedLine(currentPoint, new LatLng(info.getLat(), info.getLon()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a 2-pixel red dotted two-point polyline. Unlike drawRouteSegment, the overlay is not
     * handed to markerController.
     */
    private void drawDottedLine(LatLng startPoint, LatLng endPoint) {
        if(startPoint != null && endPoint != null){
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(startPoint);
            points.add(endPoint);
            //构建分段虚线的绘制参数
            PolylineOptions mOverlayOptions = new PolylineOptions()
                    .width(2)
                    .color(0xFFFF0000)
                    .dottedLine(true)
                    .points(points);
            baiduMap.addOverlay(mOverlayOptions);
            points.clear();
        }
    }

    /**
     * Switches the screen to view-only: the title changes, and the confirm bar, right text and
     * close button are hidden. Nothing is drawn when "locations_intent" is empty or parses to
     * null.
     */
    private void applyRequestMode(int mode) {
        setMiddleTitle(getString(R.string.view_map));
        setConfirmButton("", false, false);
        setRightText("", false);
        setCloseVisible(false);

        String markers = getIntent().getStringExtra(
                "locations_intent");
        if (!StringUtils.isEmpty(markers)) {
            Gson mapper = new Gson();
            MarkerWrapper mw = mapper.fromJson(markers, MarkerWrapper.class);
            if (mw != null) {
                // Mode 2100 draws markers without dotted lines, joins the saved routes, requests
                // executed sub-paths, then zooms to 20 on the first route point. If routes is null
                // it zooms on the first marker instead; an empty route list leaves the zoom-17
                // view that showMarkers set.
                if (mode == 2100) {
                    if (!StringUtils.isEmpty(markers)) {
                        drawWrapper(mw, false);

                        drawRouteLines(mw.getRoutes(), true);
                        loadSubPaths(getIntent().getIntExtra("taskId", 0));

                        List<TaskRoute> routes = mw.getRoutes();
                        if(routes != null) {
                        	if(!routes.isEmpty()){
	                            TaskRoute routePoint = routes.get(0);
	                            if (routePoint != null) {
	                                mapStatus = mapStatusBuilder.zoom(20)
	                                        .target(new LatLng(routePoint.getLat(),routePoint.getLng())).build();
	                                mapStatusUpdate = MapStatusUpdateFactory
	                                        .newMapStatus(mapStatus);
	                                baiduMap.animateMapStatus(mapStatusUpdate, 100);
	                            }
                        	}
                        } else {
                        	List<MarkerInfo> markerInfos = mw.getMarkers();
                        	if(markerInfos != null && !markerInfos.isEmpty()){
                        		MarkerInfo markerInfo = markerInfos.get(0);
                        		if(markerInfo != null) {
	                                mapStatus = mapStatusBuilder.zoom(20)
	                                        .target(new LatLng(markerInfo.getLat(),markerInfo.getLon())).build();
	                                mapStatusUpdate = MapStatusUpdateFactory
	                                        .newMapStatus(mapStatus);
	                                baiduMap.animateMapStatus(mapStatusUpdate, 100);
                                }
                        	}
                        }

                    }
                } else if(mode == 2101){
                	// Modes 2101 and 2102 behave the same way: dotted lines are drawn unless the
                	// launch used request code 2106.
                	drawWrapper(mw, requestCode == 2106 ? false : true);
                } else if(mode == 2102){
                    drawWrapper(mw, requestCode == 2106 ? false : true);
                } else if(mode == 2103){
                    drawWrapper(mw, false);
                }
                // Runs for every mode that parsed a wrapper: online users are requested by the
                // main task id, and the wrapper's own execution points are drawn straight away.
                loadOnlineUsers(getIntent().getIntExtra("main_taskId", 0));
                List<PersonExecInfo> points = mw.getExecPoints();
                drawPersonExec(points);
            }
        }
    }

    /**
     * A taskId of 0, the default when the extra is missing, sends no request; otherwise type 230
     * tells loadData to fetch task paths.
     */
    private void loadSubPaths(int taskId){
        if(taskId != 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("type", 230);
            data.put("taskid", taskId);
            startLoad(data);
        }
    }

    /**
     * Same as loadSubPaths, but with type 232 for the online-user list and a false flag passed to
     * startLoad.
     */
    private void loadOnlineUsers(int taskId){
        if(taskId != 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("type", 232);
            data.put("taskid", taskId);
            startLoad(data, false);
        }
    }

    /**
     * Each holds one response map, with a Boolean "state" and a "result" that is either an
     * ErrorResult or a list. loadData fills it, refreshView uses it and clears it, and onDestroy
     * clears whatever is left.
     */
    Map<String,Object> subPathData,onlineUserData;
    /**
     * Reads the "type" put in by loadSubPaths or loadOnlineUsers and stores the matching ApiClient
     * response in its field for refreshView.
     */
    @Override
    protected void loadData(Map<String, Object> data) {
        super.loadData(data);
        int type = (Integer)data.get("type");
        if(type == 230){
            int taskId = (Integer)data.get("taskid");
            subPathData = ApiClient.getInstance(this).getTaskPaths(taskId);
        } else if(type == 232){
            int taskId = (Integer)data.get("taskid");
            onlineUserData = ApiClient.getInstance(this).getOnlineUsers(taskId);
        }
    }

    /**
     * Does nothing once the activity is finishing. A failed response shows the server message, or
     * a fixed string when there is none. A non-empty successful list is drawn and its map is
     * cleared; an empty successful list leaves the map in place until onDestroy.
     */
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if(isFinishing()){
            return;
        }
        if(type == 230 && subPathData != null){
            boolean success = (Boolean)subPathData.get("state");
            if(!success){
                ErrorResult errorResult = (ErrorResult)subPathData.get("result");
                if(errorResult != null){
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.load_sub_paths_fail);
                }
            } else {
                List<PathBean> pathList = (List<PathBean>)subPathData.get("result");
                if(pathList != null && !pathList.isEmpty()){
                    // The status is null unless startWithExecStatus was used; drawExecPath only
                    // logs it.
                    drawExecPath(pathList, getIntent().getStringExtra("exec_status_marker"));
                    if(subPathData != null){
                        subPathData.clear();
                        subPathData = null;
                    }
                }
            }
        } else if(type == 232 && onlineUserData != null){
            boolean success = (Boolean)onlineUserData.get("state");
            if(!success){
                ErrorResult errorResult = (ErrorResult)onlineUserData.get("result");
                if(errorResult != null){
                    showToast(errorResult.getMsg());
                } else {
                    showToast(R.string.load_online_list_fail);
                }
            } else {
                List<OnlineUserLocation> locList = (List<OnlineUserLocation>)onlineUserData.get("result");
                if(locList != null && !locList.isEmpty()){
                    drawOnlineUsers(locList);
                    if(onlineUserData != null){
                        onlineUserData.clear();
                        onlineUserData = null;
                    }
                }
            }
        }
    }

    /**
     * Draws nothing for a null or empty list; the patrol test is passed on as drawExecPoints'
     * second argument.
     */
    private void drawPersonExec(List<PersonExecInfo> points) {
        if(points != null && !points.isEmpty()){
            drawExecPoints(points, PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory));
        }
    }

    /**
     * 绘制在线人员列表
     * @param locList
     */
    private void drawOnlineUsers(List<OnlineUserLocation> locList) {
        // Converts each GPS coordinate to Baidu's system and builds a label from the parts that
        // are present, such as "name:address(status text)", or just "address" when name and status
        // are empty. Each user gets a category-4 marker.
        if(locList != null && !locList.isEmpty()){
            CoordinateConverter converter  = new CoordinateConverter();
            for(OnlineUserLocation loc:locList){
                // A new builder per user keeps one label from running into the next.
                StringBuilder sb = new StringBuilder();
                if(loc != null) {
                    LatLng sourceLatLng = new LatLng(loc.getLat(),loc.getLon());
                    LatLng desLatLng = converter.from(CoordinateConverter.CoordType.GPS)
                            .coord(sourceLatLng)
                            .convert();//转百度坐标系
                    if(!StringUtils.isEmpty(loc.getReal_name())){
                        sb.append(loc.getReal_name()).append(":");
                    }
                    if(!StringUtils.isEmpty(loc.getAddress())){
                        sb.append(loc.getAddress());
                    }
                    if(!StringUtils.isEmpty(loc.getExec_status())){
                        sb.append("(").append(StringUtils.getExecStatusText(this, loc.getExec_status()));
                        sb.append(")");
                    }
                    addOnlineMarker(sb.toString(), desLatLng.longitude, desLatLng.latitude, false);
                }
            }
        }
    }

    /**
     * Needs both points to be non-null, even when only the start is drawn. An empty or "executing"
     * status draws the start marker only; "completed", "confirmed" and "commented" draw both start
     * and end; any other status draws nothing.
     */
    private void drawPathAddresses(PathBean startPoint, PathBean endPoint, String execStatus) {
        if(startPoint != null){
            if(endPoint != null){
                if(StringUtils.isEmpty(execStatus)){
                    addOnlineMarker(getString(R.string.start_exec_address_route_string)+(!StringUtils.isEmpty(startPoint.getAddress()) ? startPoint.getAddress() : getString(R.string.temp_noaddress)), startPoint.getLon(), startPoint.getLat(), true);
                } else {
                    if(execStatus.equals("executing")){//正在执行的任务
                        addOnlineMarker(getString(R.string.start_exec_address_route_string)+(!StringUtils.isEmpty(startPoint.getAddress()) ? startPoint.getAddress() : getString(R.string.temp_noaddress)), startPoint.getLon(), startPoint.getLat(), true);
                    } else if(execStatus.equals("completed") || execStatus.equals("confirmed") || execStatus.equals("commented")){//处理已完成的任务
                        addOnlineMarker(getString(R.string.start_exec_address_route_string)+(!StringUtils.isEmpty(startPoint.getAddress()) ? startPoint.getAddress() : getString(R.string.temp_noaddress)), startPoint.getLon(), startPoint.getLat(), true);
                        addOnlineMarker(getString(R.string.end_exec_address_route_string)+(!StringUtils.isEmpty(endPoint.getAddress()) ? endPoint.getAddress() : getString(R.string.temp_noaddress)), endPoint.getLon(), endPoint.getLat(), true);
                    }
                }
            }
        }
    }

    /**
     * 绘制开始、结束执行地址点
     * @param points
     * @param isRoute
     */
    private void drawExecPoints(List<PersonExecInfo> points, boolean isRoute) {
        StringUtils.log(TAG, "the add start end point s = " + points.toString());

        if(points != null){
            // Dispatches on the op type: "exec" gives a start-address marker, "complete-exec" and
            // "submit" give an end-address marker only when an address exists, and other types are
            // skipped. All use plain category-0 markers.
            for(PersonExecInfo info:points){
                if(info != null){
                    if(info.getOpType().equals("exec")){
                        addPlainMarker(getString(R.string.start_exec_address_route_string)+(!StringUtils.isEmpty(info.getAddress()) ? info.getAddress() : getString(R.string.temp_noaddress)), info.getLon(), info.getLat());
                    } else if(info.getOpType().equals("complete-exec")){
                        String address = info.getAddress();
                        if(!StringUtils.isEmpty(address)){
                            addPlainMarker(getString(R.string.end_exec_address_route_string)+(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress)), info.getLon(), info.getLat());
                        }
                    } else if(info.getOpType().equals("submit")){
                        String address = info.getAddress();
                        if(!StringUtils.isEmpty(address)){
                            addPlainMarker(getString(R.string.end_exec_address_route_string)+(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress)), info.getLon(), info.getLat());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only this path installs the map-click listener, so with an empty category or subcategory,
     * taps do nothing. A null "locations_intent" makes Gson return null, so the dispatcher starts
     * with a null wrapper.
     */
    private void setupSelection(String taskCategory,
            String taskSubcategory) {
        if(StringUtils.isEmpty(taskCategory) || StringUtils.isEmpty(taskSubcategory)){
            return;
        }
        baiduMap.setOnMapClickListener(mapClickListener);
        setConfirmButton(getString(R.string.confirm), false, true);
        setMiddleTitle(getString(R.string.flag_map));
        String location = getIntent().getStringExtra(
                "locations_intent");
        Gson mapper = new Gson();
        MarkerWrapper markers = mapper.fromJson(location, MarkerWrapper.class);
        markerController.setMarkerWrapper(markers);
        if (PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)) { // 治安巡逻.设置起始点
            execStatusText.setText(getString(R.string.click_map_marker_route));
            setupStartAddressMode(markerController.getMarkerWrapper());
        } else if (TaskMapHelper.isSpecialRoute(taskCategory,
                taskSubcategory)) {
            execStatusText
                    .setText(getString(R.string.click_map_marker_address));
            // The special-route branch and the general branch below run the same steps; only the
            // banner text, set just above, differs between this branch and the patrol branch.
            showMarkersForConfirm(markerController.getMarkerWrapper());
        } else {
            execStatusText
                    .setText(getString(R.string.click_map_marker_address));
            showMarkersForAddress(markerController.getMarkerWrapper());
        }

    }

    /**
     * Hides or shows the whole confirm bar, not just the button, and always overwrites the text
     * and enabled state together.
     */
    private void setConfirmButton(String btnText, boolean enabled,
            boolean visible) {
        confirmLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        enterButton.setText(btnText);
        enterButton.setEnabled(enabled);
    }

    private void setRightText(String rightText, boolean enabled) {
        tvRightText.setText(rightText);
        tvRightText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void setMiddleTitle(String title) {
        tvMiddleTitle.setText(title);
    }

    private void setCloseVisible(boolean visible){
        closePopImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    BaiduMap.OnMyLocationClickListener myLocationClickListener = new BaiduMap.OnMyLocationClickListener() {
        @Override
        public boolean onMyLocationClick() {
            return false;
        }
    };

    /**
     * Only set on the map by setupSelection, so view-only modes never receive taps.
     */
    BaiduMap.OnMapClickListener mapClickListener = new MapClickListener(this);

    /**
     * Reaches the activity through a weak reference and drops taps once it is gone or finishing.
     * POI taps return false and are not handled here.
     */
    class MapClickListener implements BaiduMap.OnMapClickListener {
        WeakReference<CustomMapView> weakActivity;

        MapClickListener(CustomMapView activity) {
            weakActivity = new WeakReference<CustomMapView>(activity);
        }

        @Override
        public void onMapClick(LatLng latLng) {
            CustomMapView activity = weakActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onMapPicked(latLng);
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            return false;
        }
    };

    /**
     * Patrol picking: "clear route" is shown only when saved routes exist. The routes are drawn as
     * dispatcher-owned segments, then the camera re-centers at zoom 17 on the first marker that
     * showMarkers registered with the dispatcher.
     */
    private void setupStartAddressMode(MarkerWrapper mw) {
        setCloseVisible(true);
        setMiddleTitle(getString(R.string.please_marker_start_address));
        setRightText(getString(R.string.clear_route), false);
        setConfirmButton(getString(R.string.confirm), false, true);
        showMarkers(mw, false);
        if (mw != null) {
            List<TaskRoute> routes = mw.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                setRightText(getString(R.string.clear_route), true);

                drawRouteLines(routes, false);

                // Reads the dispatcher's list rather than the wrapper's, because showMarkers has
                // just added each wrapper marker to it through addMarker.
                if (markerController.getMarkerInfos().size() > 0) {
                    MarkerInfo markerInfo = (MarkerInfo) markerController.getMarkerInfos()
                            .get(0);
                    if (markerInfo != null) {
                        mapStatus = mapStatusBuilder.zoom(17)
                                .target(new LatLng(markerInfo.getLat(),markerInfo.getLon())).build();
                        mapStatusUpdate = MapStatusUpdateFactory
                                .newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(mapStatusUpdate, 100);
                    }
                }
            }
        }
    }

    /**
     * Hides the right text, shows a disabled confirm button and draws saved markers without
     * labels; showMarkers may then enable confirm.
     */
    private void showMarkersForConfirm(MarkerWrapper mw) {
        setCloseVisible(true);
        setRightText("", false);
        setConfirmButton(getString(R.string.confirm), false, true);
        showMarkers(mw, false);
    }

    private void showMarkersForAddress(MarkerWrapper mw) {
        setCloseVisible(true);
        setRightText("", false);
        setConfirmButton(getString(R.string.confirm), false, true);
        showMarkers(mw, false);
    }

    /**
     * Checks run in this order: in single-location mode a second marker is refused, an empty task
     * pair ignores the tap, and 12 or more markers are refused (11 existing markers still allow a
     * 12th). Otherwise a reverse geocode starts, and the marker is added at once with an empty
     * address and stored in mapFloatView under its position, so the asynchronous result can find
     * it.
     */
    void onMapPicked(LatLng latLng) {
        if(baiduMap != null){
            baiduMap.hideInfoWindow();
        }
        if(getIntent().getBooleanExtra("location_single", false) 
        		&& markerController.getMarkerInfos().size() >= 1){
            showToast(R.string.only_single_address_selected);
        } else if(StringUtils.isEmpty(taskCategory) || StringUtils.isEmpty(taskSubcategory)){
            return;
        } else {
            if(markerController.getMarkerInfos().size() >= 12){
                showToast(R.string.limit_mark_more_addresses);
            } else {
                if (baiduMap != null){
                    baiduMap.hideInfoWindow();
                }
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
                Overlay m = addMarkerWithAddress("", latLng);
                mapFloatView.addOverlay(latLng, m);
            }
        }
    }

    /**
     * Joins each point to the next; n points give n-1 segments, so four points draw three and a
     * single point draws none.
     */
    private void drawRouteLines(List<TaskRoute> routes, boolean isTrack) {
        if(routes != null && !routes.isEmpty()){
            for(int i = 0;i < routes.size();i++){
                if(i < routes.size() - 1){
                    drawRouteSegment(routes.get(i), routes.get(i + 1));
                }
            }
        }
    }

    /**
     * Same pairing as drawRouteLines but over executed PathBean points, drawn in orange and not
     * registered with the dispatcher.
     */
    private void drawExecPath(List<PathBean> routes, String execMarkerStatus) {
        StringUtils.log(TAG, "the exec status string when draw exec route ==== " + execMarkerStatus);
        if(routes != null && !routes.isEmpty()){
            for(int i = 0;i < routes.size();i++){
                if(i < routes.size() - 1){
                    drawPathSegment(routes.get(i), routes.get(i + 1));
                }
            }
        }
    }

    /**
     * Left empty because this activity only issues reverse geocode requests.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Ignored once finishing, or when no pending tap is found near the returned location. The
     * marker info keeps the tap's own coordinates and takes the address from the result.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if(isFinishing()){
            return;
        }
        if(result == null){
            return;
        }
        final Map.Entry<LatLng, Overlay> entry = mapFloatView
                .findNearbyEntry(result.getLocation());
        if(entry == null){
            return;
        }
        Overlay overlay = entry.getValue();
        if(overlay == null){
            return;
        }
        LatLng location = entry.getKey();
        if (location == null) {
            return;
        }
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setLat(location.latitude);
        markerInfo.setLon(location.longitude);
        markerInfo.setAddress(result.getAddress());

        baiduMap.hideInfoWindow();

        // The tapped marker is already counted when this runs. In patrol a count of 1 makes it the
        // start (1), a count of 2 the end (2), and more a pass-by point (3), which alone gets a
        // close button. Other tasks always use category 0 with a close button.
        if(PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
            if(markerController != null && markerController.getMarkerInfos() != null) {
                if(markerController.getMarkerInfos().size() == 1){
                    markerInfo.setMarkerCategory(1);
                    showInfoWindow(result.getAddress(), location, false);
                } else if(markerController.getMarkerInfos().size() == 2){
                    markerInfo
                            .setMarkerCategory(2);
                    showInfoWindow(result.getAddress(), location, false);
                } else {
                    markerInfo
                            .setMarkerCategory(3);
                    showInfoWindow(result.getAddress(), location, true);
                }
            }
        } else {
            markerInfo.setMarkerCategory(0);
            showInfoWindow(result.getAddress(), location, true);
        }
        // Hands the enriched info to the dispatcher, which holds the address for the confirmed
        // result.
        markerController.updateMarkerInfo(markerInfo);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.enter_btn: // 确认
                confirmMarkers();
                break;
            // Closing the pop-up deselects through the dispatcher, which reports back through
            // onMarkerSelected.
            case R.id.close_pop:
                if (markerController != null) {
                    markerController.deselect();
                }
                break;
            case R.id.close:
                toastLayout.setVisibility(View.GONE);
                break;
            // Only patrol tasks react: the dispatcher resets, confirm is disabled, "clear route"
            // is hidden, and the title goes back to asking for a start address.
            case R.id.right_text:
                if (PatrolRules.isGeneralPeacePatrol(taskCategory,
                        taskSubcategory)) {
                    markerController.resetState();
                    setConfirmButton(getString(R.string.confirm), false, true);
                    setRightText(getString(R.string.clear_route), false);
                    if (PatrolRules.isGeneralPeacePatrol(taskCategory,
                            taskSubcategory)) {
                        setMiddleTitle(getString(R.string.please_marker_start_address));
                    } else {
                        setMiddleTitle(getString(R.string.flag_map));
                    }
                }
                break;
        }
    }

    /**
     * In patrol, confirming is blocked while the dispatcher is still planning a route. Otherwise
     * the dispatcher's JSON is returned under "markers" with RESULT_OK; empty JSON leaves the
     * screen open without feedback.
     */
    private void confirmMarkers() {
        if (markerController.isRouting()
                && PatrolRules.isGeneralPeacePatrol(taskCategory,
                        taskSubcategory)) {
            showToast(R.string.route_sync_ongoing);
        } else {
            String json = markerController.toJson();
            if (!StringUtils.isEmpty(json)) {
                Intent data = new Intent();
                data.putExtra("markers", json);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    public View createPopView() {
        return LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
    }

    /**
     * Chooses the category from the count before adding: non-patrol tasks always use 0, while in
     * patrol 0 existing gives start 1, 1 gives end 2, and 2 or more gives pass-by 3, so a third
     * tap becomes a pass-by point. The info is registered and selected, and a label is added when
     * makeText is set.
     */
    Marker addMarker(String address, LatLng position, boolean makeText) {
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setAddress(address);
        markerInfo.setLon(position.longitude);
        markerInfo.setLat(position.latitude);

        if(!PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
            markerInfo.setMarkerCategory(0);
        } else {
            if (markerController.getMarkerInfos() != null) {
                if (markerController.getMarkerInfos().size() == 0) {
                    markerInfo.setMarkerCategory(1);
                } else if (markerController.getMarkerInfos().size() == 1) {
                    markerInfo.setMarkerCategory(2);
                } else {
                    markerInfo
                            .setMarkerCategory(3);
                }
            }
        }
        Marker mMarker = null;
        try {
            MarkerOptions markerOptions = buildMarkerOptions(markerInfo);
            mMarker = (Marker) baiduMap.addOverlay(markerOptions);
            markerController.addMarkerInfo(markerInfo);
            markerController.selectMarker(mMarker);
            // In patrol, start and end nodes are recorded, and every numbered marker, start and
            // end included, is also added as a pass node in the order added.
            if(PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
                if(markerController != null){
                    if(markerInfo.getMarkerCategory() == 1){
                        markerController.setStartNode(markerInfo);
                    } else if(markerInfo.getMarkerCategory() == 2){
                        markerController.setEndNode(markerInfo);
                    }

                    if(markerInfo.getMarkerCategory() != 0){
                        markerController.addPassNode(markerInfo);
                    }
                }
            }
            if(makeText){
                if(markerInfo.getMarkerCategory() == 1){
                    // Pass-by markers (category 3) get no label; start and end labels fall back to
                    // the no-address text.
                    String startText = !StringUtils.isEmpty(address) ? String.format(getString(R.string.task_startaddress_format), address) : String.format(getString(R.string.task_startaddress_format, getString(R.string.temp_noaddress)));
                    markerController.addTextMarker(startText, position.latitude, position.longitude);
                } else if(markerInfo.getMarkerCategory() == 2){
                    String endText = !StringUtils.isEmpty(address) ? String.format(getString(R.string.task_endaddress_format), address) : String.format(getString(R.string.task_endaddress_format, getString(R.string.temp_noaddress)));
                    markerController.addTextMarker(endText, position.latitude, position.longitude);
                } else if(markerInfo.getMarkerCategory() == 0){
                    String markerText = !StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress);
                    markerController.addTextMarker(markerText, position.latitude, position.longitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMarker;
    }

    /**
     * Adds a display-only marker: category 5 for a start point and 4 otherwise, with a text label.
     * It is not added to the dispatcher's marker list, so it never reaches the confirmed JSON.
     */
    private void addOnlineMarker(String address, double lon, double lat, boolean isStart){
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setAddress(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress));
        markerInfo.setLon(lon);
        markerInfo.setLat(lat);

        markerInfo.setMarkerCategory(isStart ? 5 : 4);
        MarkerOptions markerOptions = buildMarkerOptions(markerInfo);
        baiduMap.addOverlay(markerOptions);
        markerController.addTextMarker(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress), lat, lon);
    }

    /**
     * Same as addOnlineMarker, but always category 0, with the nav_location icon.
     */
    private void addPlainMarker(String address, double lon, double lat){
        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.setAddress(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress));
        markerInfo.setLon(lon);
        markerInfo.setLat(lat);
        markerInfo.setMarkerCategory(0);
        MarkerOptions markerOptions = buildMarkerOptions(markerInfo);
        baiduMap.addOverlay(markerOptions);
        markerController.addTextMarker(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress), lat, lon);
    }

    /**
     * Maps category to icon: 0 and 5 share nav_location, 1 is start, 2 is end, 3 is pass-by, and 4
     * is location_icon. Any other category, or a null info, returns null options.
     */
    private MarkerOptions buildMarkerOptions(MarkerInfo markerInfo) {
        MarkerOptions markerOptions = null;
        if (markerInfo != null) {
            String markerTitle = markerInfo.getAddress();
            LatLng position = new LatLng(markerInfo.getLat(),
                    markerInfo.getLon());
            if(markerInfo.getMarkerCategory() == 0){
                markerOptions = new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.nav_location))
                        .position(position).title(markerTitle);
            } else if (markerInfo.getMarkerCategory() == 1) {
                markerOptions = new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.start_route_icon))
                        .position(position).title(markerTitle);
            } else if (markerInfo.getMarkerCategory() == 2) {
                markerOptions = new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.end_icon))
                        .position(position).title(markerTitle);
            } else if (markerInfo.getMarkerCategory() == 3) {
                markerOptions = new MarkerOptions()
                        .flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.passby_icon))
                        .position(position).title(markerTitle);
            } else if (markerInfo.getMarkerCategory() == 4) {
                markerOptions = new MarkerOptions().flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon))
                        .position(position).title(markerTitle);
            } else if (markerInfo.getMarkerCategory() == 5) {
                markerOptions = new MarkerOptions().flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_location))
                        .position(position).title(markerTitle);
            }
        }
        return markerOptions;
    }

    private void onAddressPicked(String address, LatLng latLng) {
    }

    /**
     * Does nothing for a null position; otherwise it hides the info window and has the dispatcher
     * remove the selected marker.
     */
    private void clearMarkerSelection(LatLng latLng) {
        if (latLng != null) {
            baiduMap.hideInfoWindow();
            markerController.removeSelected();
        }
    }

    /**
     * Returns null without drawing when the map or position is missing. Non-patrol tasks show the
     * address window, where an empty address shows the "acquiring" text, and label confirm with
     * the running count, for example "添加地址(3)" after three picks.
     */
    private Overlay addMarkerWithAddress(String address, LatLng position) {
        Marker mMarker = null;
        if (baiduMap == null || position == null) {
            return mMarker;
        }
        mMarker = addMarker(address, position, false);
        if(!PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
            showAddressWindow(address, position);
            setConfirmButton(
                    "添加地址(" + markerController.getMarkerInfos().size() + ")",
                    true, true);
        } else {
            // In patrol, after the first marker the title asks for the end point; from two markers
            // on, "clear route" and confirm become active.
            if (markerController.getMarkerInfos().size() == 1) {// end
                setMiddleTitle(getString(R.string.please_marker_end_address));
            } else if (markerController.getMarkerInfos().size() == 2) {// add
                                                              // passby
                                                              // point or
                                                              // end point
                setMiddleTitle(getString(R.string.flag_map));
            }

            if (markerController.getMarkerInfos().size() >= 2) {
                setRightText(getString(R.string.clear_route), true);
                setConfirmButton(getString(R.string.confirm), true, true);
            } else {
                setConfirmButton(getString(R.string.confirm), false, true);
            }
        }
        // The new Handler is bound to the calling thread's looper; the zoom-17 re-center runs 300
        // ms later, after the surrounding map updates have been issued.
        new Handler().postDelayed(new MapAnimateRunnable(this, position), 300);
        // Reaching two markers in patrol asks the dispatcher to plan a driving route; the points
        // come back through onRoutePlanned.
        if(PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
            if(markerController.getMarkerInfos().size() >= 2){
                markerController.planDrivingRoute();
            }
        }
        return mMarker;
    }

    /**
     * Reuses the single float view, so only one info window shows at a time. Empty text is
     * replaced by the address-in-progress string, which is what a new tap shows until its geocode
     * result arrives.
     */
    private void showInfoWindow(String markerText, LatLng position, boolean showClose) {
        if(position == null || mapFloatView == null){
            return;
        }
        String infoText = StringUtils.isEmpty(markerText) ? getString(R.string.address_acquire_ongoing_publish) : markerText;
        popText.setText(infoText);
        closePopImage.setVisibility(showClose ? View.VISIBLE : View.GONE);
        InfoWindow infoWindow = new InfoWindow(mapFloatView, position, -110);
        baiduMap.showInfoWindow(infoWindow);
    }

    private void showAddressWindow(String address, LatLng position) {
        showInfoWindow(address, position, true);
    }

    /**
     * Adds each saved marker through addMarker, so the dispatcher's list grows in the wrapper's
     * order, and isMap decides whether labels are drawn. The camera then centers at zoom 17 on the
     * first marker.
     */
    private void showMarkers(MarkerWrapper mw, boolean isMap) {
        if (mw != null) {
            List<MarkerInfo> markers = mw.getMarkers();
            if (markers != null && !markers.isEmpty()) {
                for (MarkerInfo mi : markers) {
                    addMarker(mi.getAddress(),
                            new LatLng(mi.getLat(), mi.getLon()), isMap);
                }
                if(!PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
                    // Non-patrol picking shows the saved count on an enabled confirm button;
                    // view-only modes hide the bar entirely.
                    if(showMapRequest == 2104){
                        setConfirmButton("添加地址("+markers.size()+")", !markers.isEmpty(), true);
                    } else {
                        setConfirmButton("", false, false);
                    }
                } else {
                    // In patrol picking, saved markers make confirm enabled at once; exactly two
                    // saved markers switch the title away from the start or end prompt.
                    if(!isMap){
                        setConfirmButton(getString(R.string.confirm), !markers.isEmpty(), true);
                    }
                    if (markers.size() == 2) {// add pass by point or
                                                  // end point
                        if(!isMap){
                            setMiddleTitle(getString(R.string.flag_map));
                        } else {
                            setMiddleTitle(getString(R.string.view_map));
                        }
                    }
                }
                if (markers.size() > 0) {
                    MarkerInfo markerInfo = markers.get(0);
                    if (markerInfo != null) {
                        mapStatus = mapStatusBuilder.zoom(17)
                                .target(new LatLng(markerInfo.getLat(),markerInfo.getLon())).build();
                        mapStatusUpdate = MapStatusUpdateFactory
                                .newMapStatus(mapStatus);
                        baiduMap.animateMapStatus(mapStatusUpdate, 100);
                    }
                }
            }
        }
    }

    /**
     * Flattens every step's way points, in order, into TaskRoute points. The result is null when
     * the route is null or has no steps, and an empty list when no step has way points.
     */
    private List<TaskRoute> convertRouteLine(DrivingRouteLine route) {
        List<TaskRoute> routes = null;
        if (route != null) {
            StringUtils.log(
                    TAG,
                    "the walk route === title = " + route.getTitle()
                            + ",distance = " + route.getDistance()
                            + ",duration = " + route.getDuration()
                            + ",start title = "
                            + route.getStarting().getTitle() + "" +
                            ",end title =" + route.getTerminal().getTitle());
            List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();

            if (steps != null && !steps.isEmpty()) {
                routes = new ArrayList<TaskRoute>();
                for (DrivingRouteLine.DrivingStep step : steps) {
                    if (step != null) {
                        List<LatLng> points = step.getWayPoints();
                        if (points != null && !points.isEmpty()) {
                            for (LatLng point : points) {
                                TaskRoute sp = new TaskRoute();
                                sp.setLat(point.latitude);
                                sp.setLng(point.longitude);
                                routes.add(sp);
                            }
                        }
                    }
                }
            }
        }
        return routes;
    }

    /**
     * Animates the map to the given location when posted with a delay.
     */
    static class MapAnimateRunnable implements Runnable {

        WeakReference<CustomMapView> weakActivity;
        LatLng location;

        MapAnimateRunnable(CustomMapView activity, LatLng latLng) {
            weakActivity = new WeakReference<CustomMapView>(activity);
            location = latLng;
        }

        @Override
        public void run() {
            CustomMapView activity = weakActivity.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (location != null) {
                activity.mapStatus = activity.mapStatusBuilder.zoom(17)
                        .target(location).build();
                activity.mapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(activity.mapStatus);
                activity.baiduMap.animateMapStatus(
                        activity.mapStatusUpdate, 100);
            }
        }
    }

    /**
     * 绘制路径点之间的连线
     * @param startPoi
     * @param endPoi
     */
    private void drawRouteSegment(TaskRoute startPoi, TaskRoute endPoi) {
        // Draws an 8-pixel solid two-point line and hands it to markerController.addRouteOverlay,
        // which keeps these lines, unlike the dotted lines and executed-path lines.
        if(startPoi != null && endPoi != null){
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(startPoi.getLat(), startPoi.getLng()));
            points.add(new LatLng(endPoi.getLat(), endPoi.getLng()));
            PolylineOptions mOverlayOptions = new PolylineOptions()
            .width(8)
            .color(0xFF7D7DFD)
            .dottedLine(false)
            .points(points);
            Overlay polyLine = baiduMap.addOverlay(mOverlayOptions);
            markerController.addRouteOverlay(polyLine);
            points.clear();
        }
    }

    /**
     * 绘制已执行路径点之间的连线
     * @param startPoi
     * @param endPoi
     */
    private void drawPathSegment(PathBean startPoi, PathBean endPoi) {
        // PathBean uses getLon where TaskRoute uses getLng; the orange line is added straight to
        // the map.
        if(startPoi != null && endPoi != null){
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(startPoi.getLat(), startPoi.getLon()));
            points.add(new LatLng(endPoi.getLat(), endPoi.getLon()));
            PolylineOptions mOverlayOptions = new PolylineOptions()
            .width(8)
            .color(0xFFEE6A50)
            .dottedLine(false)
            .points(points);
            baiduMap.addOverlay(mOverlayOptions);
            points.clear();
        }
    }

    /**
     * Releases the dispatcher before dismissing the POI pop-up, then destroys the district helper,
     * clears the float view's entries and any leftover response maps, and destroys the geocoder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        markerController.release();
        markerController = null;
        dismissPoiPopup();
        locationOverlay.destroy();
        if (mapFloatView != null) {
            mapFloatView.clear();
        }
        if(onlineUserData != null){
            onlineUserData.clear();
            onlineUserData = null;
        }
        if(subPathData != null){
            subPathData.clear();
            subPathData = null;
        }
        if(geoCoder != null){
            geoCoder.destroy();
        }
    }

    TextWatcher searchTextWatcher = new SearchTextWatcher2(this);
    /**
     * Acts only on a showing pop-up; setting it to null makes the next results build a fresh
     * window. A pop-up that exists but is not showing is kept and reused.
     */
    final void dismissPoiPopup() {
        if (poiPopupWindow != null && poiPopupWindow.isShowing()) {
            poiPopupWindow.dismiss();
            poiPopupWindow = null;
            poiSearchView.clear();
        }
    }

    /**
     * A null list is ignored, and an empty first result opens nothing. The first non-empty result
     * builds a full-screen, non-focusable pop-up whose POI clicks go to the dispatcher, so the
     * search field keeps keyboard input. Later results replace the list, even with an empty one,
     * and show it again.
     */
    private void showPoiPopup(Context act, List<PoiInfo> pois) {
        if(pois == null){
            return;
        }
        if (poiPopupWindow == null) {
            if (pois.isEmpty()) {
                return;
            }
            poiSearchView = (POISearchView) LayoutInflater.from(act)
                    .inflate(R.layout.poi_search_listview, null);
            poiSearchView.setPoiListener(markerController);

            poiSearchView.setPois(pois);
            poiPopupWindow = new PopupWindow(poiSearchView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            poiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            poiPopupWindow.setOutsideTouchable(false);
            poiPopupWindow.setFocusable(false);
            poiPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            poiPopupWindow
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            poiPopupWindow.setOnDismissListener(new PopupDismissListener(this));
            showPopupBelow();
        } else {
            poiSearchView.setPois(pois);
            showPopupBelow();
        }
    }

    private void showPopupBelow() {
        if (poiPopupWindow != null) {
            poiPopupWindow.showAsDropDown(searchLayout);
        }
    }

    /**
     * Planned points are drawn as consecutive dispatcher-owned segments, the same way as saved
     * routes.
     */
    @Override
    public void onRoutePlanned(List<TaskRoute> routePoints) {
        if(routePoints != null){
        	drawRouteLines(routePoints, false);
        }
    }

    /**
     * The close button and the info window follow the selection state the dispatcher reports.
     */
    @Override
    public void onMarkerSelected(String markerText,
            LatLng latLng, boolean isSelected) {
        setCloseVisible(isSelected);
        showInfoWindow(markerText, latLng, isSelected);
    }

    /**
     * In patrol the title follows the count: 0 asks for a start, 1 for an end, 2 or more returns
     * to the plain title. Other tasks refresh the count label and enable confirm only when at
     * least one marker remains.
     */
    @Override
    public void onReset() {
        if(PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory)){
            if(markerController.getMarkerInfos().size() == 0){
                setMiddleTitle(getString(R.string.please_marker_start_address));
            } else if(markerController.getMarkerInfos().size() == 1){
                setMiddleTitle(getString(R.string.please_marker_end_address));
            } else if(markerController.getMarkerInfos().size() >= 2){
                setMiddleTitle(getString(R.string.flag_map));
            }
        } else {
            setMiddleTitle(getString(R.string.flag_map));
            int size = markerController.getMarkerInfos().size();
            setConfirmButton("添加地址("+size+")", size > 0, true);
        }
    }

    /**
     * Dismisses the list first. Patrol tasks refuse a POI once two markers exist, although map
     * taps can keep adding pass-by points. An accepted POI is added with its own address, so no
     * reverse geocode is needed.
     */
    @Override
    public void onPoiSelected(PoiInfo poi) {
        StringUtils.log(TAG, "select poi address,location = " + poi.address + "," + poi.location.latitude);
        dismissPoiPopup();
        if(poi != null){
            if(PatrolRules.isGeneralPeacePatrol(taskCategory, taskSubcategory))
            {
                if (markerController.getMarkerInfos().size() >= 2) {
                    showToast(R.string.zaxl_task_address_limit);
                    return;
                }

            }
            mapStatus = mapStatusBuilder.zoom(17).target(poi.location).build();
            mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus);
            baiduMap.animateMapStatus(
                    mapStatusUpdate, 100);
            addMarkerWithAddress(poi.address, poi.location);
        }
    }

    /**
     * Only starts the spinner; onPoiResult always stops it.
     */
    @Override
    public void onSearching(boolean searching) {
        if(searching){
            startProgress();
        }
    }

    /**
     * A null result or a null POI list ends in an "empty result" toast; an empty but non-null list
     * still goes to showPoiPopup.
     */
    @Override
    public void onPoiResult(PoiResult rs) {
        stopProgress();
        if (rs == null) {
            showToast(getString(R.string.poi_result_empty));
            return;
        }

        if (rs.getAllPoi() == null) {
            showToast(getString(R.string.poi_result_empty));
            return;
        }
        showPoiPopup(CustomMapView.this, rs.getAllPoi());
    }
}
