/*
 * Shows a map screen whose behaviour depends on the requestCode extra: it displays saved locations
 * with dotted lines from a gps start point, lets the user pick points by tapping, reverse
 * geocoding or POI search, or displays saved locations with their route segments. onCreate reads
 * the intent extras and builds the lists, then initView sets up the map, the inputs and the
 * listeners for the chosen mode. In patrol mode (category general-public, subcategory
 * peace-patrol), picking a second marker starts a driving route search, and extractRoutePoints
 * turns its result into TaskRoute points. The markers and overlayInfos lists are appended to
 * together, and removeSelectedMarker relies on entries at the same index belonging to the same
 * pin.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.google.gson.Gson;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.MarkerInfo;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.bean.OverlayInfo;
import com.veldafen.bean.TaskRoute;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.ui.XEditText;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity also receives geocoder results directly through OnGetGeoCoderResultListener, which
 * onCreate registers on geoCoder.
 */
public class FlagMapView extends BaseActivity implements OnGetGeoCoderResultListener {

    private static final String TAG = "FlagMapView";
    /**
     * initView tests no branch for this code, so a launch with it gets only the default setup with
     * the confirm bar shown.
     */
    public static final int REQUEST_ADD_POINT = 1103;
    /**
     * Picking mode: map taps and the search bars are active, and a locations extra is parsed as a
     * MarkerWrapper rather than as a plain list.
     */
    public static final int REQUEST_PICK_LOCATION = 1104;
    /**
     * Read-only mode: locations are shown as markers, each joined by a dotted line to the gps
     * start point, and the confirm bar is hidden.
     */
    public static final int REQUEST_VIEW_LOCATIONS = 1105;
    /**
     * Read-only mode that draws saved route segments as well as location markers.
     */
    public static final int REQUEST_VIEW_ROUTES = 1106;

    MapView mapView;
    BaiduMap baiduMap;
    MapStatus.Builder statusBuilder;
    MapStatus mapStatus;
    MapStatusUpdate mapStatusUpdate;
    DistrictSearchHelper mapManager;
    boolean initialized = false;
    LinearLayout confirmLayout;
    Button confirmButton;
    View popView;
    ImageView closeButton;
    TextView popText;
    MyLocationData myLocationData = null;
    /**
     * Set by addMarkerAt to the exact LatLng it stored, so removeSelectedMarker can find that
     * marker by exact double equality.
     */
    LatLng selectedLatLng;
    Marker selectedMarker;
    LinearLayout searchLayout;
    LinearLayout startSearchLayout;
    XEditText startSearchInput;
    LinearLayout endSearchLayout;
    XEditText endSearchInput;
    PoiSearch poiSearch;
    /**
     * Flips on every searchPoi call, so the "search ongoing" toast shows on alternate searches.
     */
    boolean poiSearching;
    GeoCoder geoCoder;
    int requestCode;
    String gps;
    String taskCategory;
    String taskSubCategory;
    boolean singleAddressRequest;
    /**
     * Starts empty from onCreate and is replaced in picking mode by the parsed locations extra;
     * clearRoute drops its routes.
     */
    MarkerWrapper markerWrapper;
    /**
     * Markers in the order they were added; in patrol mode the first two are the start and end of
     * the route search.
     */
    List<MarkerInfo> markers = null;
    /**
     * One map overlay record per added marker, appended in the same calls that append to markers.
     */
    List<OverlayInfo> overlayInfos = null;
    boolean routeSearching = false;
    RoutePlanSearch routePlanSearch;
    /**
     * searchDrivingRoute takes its own parameter of this name, which hides this field inside that
     * method.
     */
    List<PlanNode> planNodes = null;

    /**
     * Each of these listeners is created with this activity and attached to the map or the inputs
     * in initView.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new DrawRouteTouchListener(this);
    /**
     * Attached to every new RoutePlanSearch that searchDrivingRoute creates.
     */
    OnGetRoutePlanResultListener routePlanListener = new RoutePlanResultListener(this);

    BaiduMap.OnMapClickListener mapClickListener = new MapClickHandler(this);

    BaiduMap.OnMarkerClickListener markerClickListener = new FlagMarkerClickListener(this);
    OnGetPoiSearchResultListener poiResultListener = new PoiSearchListener(this);
    TextWatcher startTextWatcher = new LeftIconWatcher(this);
    TextWatcher endTextWatcher = new RightIconWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_map);

        // Registering this activity means reverse geocode results arrive in
        // onGetReverseGeoCodeResult, which forwards them to addMarkerAt.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        markerWrapper = new MarkerWrapper();

        planNodes = new ArrayList<PlanNode>();

        // The default of 0 matches none of the request constants, so no mode branch in initView
        // runs.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        gps = getIntent().getStringExtra("gps");
        taskCategory = getIntent().getStringExtra("taskCategory");
        taskSubCategory = getIntent().getStringExtra("taskSubCategory");
        singleAddressRequest = getIntent().getBooleanExtra("singleAddressRequest", false);

        // These lists must exist before initView, because loading or restoring locations there
        // appends to them.
        markers = new ArrayList<MarkerInfo>();
        overlayInfos = new ArrayList<OverlayInfo>();

        StringUtils.log(TAG, "the category == " + taskCategory + " subcategory = " + taskSubCategory);

        // Runs last because it reads every extra stored above.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // tvMiddleTitle, tvBackText and tvRightText are base class fields.
        tvMiddleTitle.setText(getString(R.string.flag_map));
        tvBackText.setVisibility(View.VISIBLE);
        mapView = (MapView) findViewById(R.id.bmapView);
        searchLayout = (LinearLayout) findViewById(R.id.searchs);
        // Both bars contain a child with the id search_frame, so each lookup is scoped to its own
        // bar layout to get two separate inputs.
        startSearchLayout = (LinearLayout) searchLayout.findViewById(R.id.start_search_bar_layout);
        startSearchInput = (XEditText) startSearchLayout.findViewById(R.id.search_frame);

        endSearchLayout = (LinearLayout) searchLayout.findViewById(R.id.end_search_bar_layout);
        endSearchInput = (XEditText) endSearchLayout.findViewById(R.id.search_frame);

        startSearchInput.setHint(getString(R.string.start_address_keyword));
        endSearchInput.setHint(getString(R.string.end_address_keyword));

        startSearchInput.addTextChangedListener(startTextWatcher);
        startSearchInput.setDrawableRightListener(new ClearTextListener2(this));

        endSearchInput.addTextChangedListener(endTextWatcher);
        endSearchInput.setDrawableRightListener(new ClearTextListener3(this));

        confirmLayout = (LinearLayout) findViewById(R.id.confirm_add);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmButton = (Button) confirmLayout.findViewById(R.id.enter_btn);
        // Stays disabled until a marker exists; loading, restoring or adding markers enables it.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new SaveMarkersClickListener(this));

        // Must run before the mode branches below, which hide closeButton from the inflated pop
        // view.
        initPopView();

        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);

        // The location layer uses the pins icon in NORMAL mode; the empty myLocationData built
        // next is not passed to the map here.
        baiduMap.setMyLocationEnabled(true);

        myLocationData = new MyLocationData.Builder().build();

        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, BitmapDescriptorFactory.fromResource(R.drawable.pins)));

        // The helper gets the map so clearRoute can call resetMap on it and onDestroy can release
        // it.
        mapManager = new DistrictSearchHelper(baiduMap);
        mapManager.startSearch();

        // Fallback centre used when no gps extra is given, shown at zoom 17.
        LatLng cenpt = new LatLng(24.504225, 118.144418);

        /** 第一步构建地图状态 */
        statusBuilder = new MapStatus.Builder();
        mapStatus = statusBuilder.zoom(17).target(cenpt).build();

        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);

        // Animates to the new status over 100 ms.
        baiduMap.animateMapStatus(mapStatusUpdate, 100);

        String locations = null;

        // Reads the same extra as the gps field into a local of the same name.
        String gps = getIntent().getStringExtra("gps");

        // gps is expected as "longitude,latitude", so index 1 is latitude and index 0 is
        // longitude. For example, "118.1,24.5" gives LatLng(24.5, 118.1). Fewer than two parts
        // throws here. An empty or missing gps gives an empty list: the default centre stays and
        // the mode setup below still runs.
        List<String> gpsList = StringUtils.split(gps, ",");

        if (!gpsList.isEmpty()) {
            cenpt = new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));

            // Marks the start position with its own icon; this overlay is not added to
            // overlayInfos, so clearOverlays and removeSelectedMarker never touch it.
            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon);
            OverlayOptions ooA = new MarkerOptions().position(cenpt).icon(bd);
            baiduMap.addOverlay(ooA);

            /** 第一步构建地图状态 */
            statusBuilder = new MapStatus.Builder();
            mapStatus = statusBuilder.zoom(17).target(cenpt).build();

            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);

            baiduMap.animateMapStatus(mapStatusUpdate, 100);
        }

        // A missing taskCategory or taskSubCategory is not route mode.
        if ("general-public".equals(taskCategory) && "peace-patrol".equals(taskSubCategory)) {
            // Patrol mode in every request: touch handling for route drawing and the clear-route
            // action on the right title text.
            baiduMap.setOnMapTouchListener(mapTouchListener);

            closeButton.setVisibility(View.GONE);

            tvRightText.setVisibility(View.VISIBLE);

            tvRightText.setText(getString(R.string.clear_route));
            confirmButton.setText(getString(R.string.confirm));
            confirmButton.setEnabled(false);

            // Clicks on tvRightText go to onClick, which calls clearRoute.
            tvRightText.setOnClickListener(this);
        }

        // At most one of these three branches runs; other request codes keep the setup above.
        if (requestCode == REQUEST_VIEW_LOCATIONS) {
            tvRightText.setVisibility(View.GONE);
            tvMiddleTitle.setText(getString(R.string.view_map));
            confirmLayout.setVisibility(View.GONE);
            baiduMap.setOnMarkerClickListener(markerClickListener);
            closeButton.setVisibility(View.GONE);
            locations = getIntent().getStringExtra("locations");

            if (!StringUtils.isEmpty(locations)) {
                // Adds the markers and sets the button count; the same JSON is parsed a second
                // time below to get the line end points.
                loadLocationMarkers(locations);

                // Built from the same gps parts as the centre marker above, with the same
                // lat/lon order. Without gps there is no start point and no line is drawn.
                LatLng startPnt = gpsList.isEmpty() ? null : new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));

                if (startPnt != null) {
                    // Gson needs a Type that carries the element class to build a List of
                    // LocationList instead of raw maps.
                    Type type = new LocationListTypeRef(this).getType();
                    List<LocationList> itemList = (List<LocationList>) new Gson().fromJson(locations, type);

                    // Draws one dotted line from the start to each item, so three items give three
                    // lines fanning out from the gps point.
                    for (LocationList item : itemList) {
                        if (item != null) {
                            LatLng endPnt = new LatLng(item.getLat(), item.getLon());
                            drawDottedLine(startPnt, endPnt);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_LOCATION) {
            // Map taps and marker taps are handled only in picking mode.
            baiduMap.setOnMapClickListener(mapClickListener);
            baiduMap.setOnMarkerClickListener(markerClickListener);

            // Patrol picking shows both start and end bars; any other task shows one bar with a
            // generic keyword hint.
            if ("general-public".equals(taskCategory) && "peace-patrol".equals(taskSubCategory)) {
                tvRightText.setVisibility(View.GONE);
                startSearchLayout.setVisibility(View.VISIBLE);
                endSearchLayout.setVisibility(View.VISIBLE);
            } else {
                startSearchLayout.setVisibility(View.VISIBLE);
                startSearchInput.setHint(getString(R.string.input_keyword));
                endSearchLayout.setVisibility(View.GONE);
            }

            locations = getIntent().getStringExtra("locations");

            if (!StringUtils.isEmpty(locations)) {
                // The locations extra here is a whole MarkerWrapper with markers and routes, not
                // the plain list used by the view modes.
                restoreMarkerWrapper(locations);
            }

        } else if (requestCode == REQUEST_VIEW_ROUTES) {
            tvRightText.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);

            baiduMap.setOnMarkerClickListener(markerClickListener);

            locations = getIntent().getStringExtra("locations");

            // Called without an emptiness check because loadLocationMarkers itself ignores an
            // empty string.
            loadLocationMarkers(locations);

            String routes = getIntent().getStringExtra("routes");

            if (!StringUtils.isEmpty(routes)) {
                // drawSavedRoutes draws only for patrol tasks, so other categories show markers
                // alone.
                drawSavedRoutes(routes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only patrol mode registers this activity as the click listener of right_text; other
            // ids go to the base class only.
            case R.id.right_text:
                clearRoute();
                break;
        }
    }

    /**
     * 清空路线
     */
    private void clearRoute() {
        // Skips everything when markerWrapper is null, which restoreMarkerWrapper can leave after
        // an unparsable extra.
        if (markerWrapper != null) {
            markerWrapper.setRoutes(null);
            mapManager.resetMap();

            // Emptying markers and planNodes means the next two picks start a fresh two-point
            // route search.
            overlayInfos.clear();
            markers.clear();
            planNodes.clear();

            baiduMap.getUiSettings().setScrollGesturesEnabled(true);
            // Nothing is left to confirm until new points are picked, and the clear action hides
            // itself.
            confirmButton.setEnabled(false);
            tvRightText.setVisibility(View.GONE);
        }
    }

    private void reserved() {
    }

    /**
     * Returns true as soon as any route point lies within 50 of point as measured by
     * StringUtils.isWithinDistance; for routes [A, B] with point near B, A is checked, then B
     * matches and the loop stops. Returns false with no wrapper, no routes or no match.
     */
    boolean isNearRoute(LatLng point) {
        boolean withinTheDistance = false;

        if (markerWrapper != null) {
            List<TaskRoute> routes = markerWrapper.getRoutes();

            if (routes != null) {
                for (TaskRoute routePoint : routes) {
                    if (routePoint != null) {
                        LatLng routePntLatLng = new LatLng(routePoint.getLat(), routePoint.getLng());
                        withinTheDistance = StringUtils.isWithinDistance(routePntLatLng, point, 50);
                        if (withinTheDistance) {
                            break;
                        }
                    }
                }
            }
        }

        return withinTheDistance;
    }

    /**
     * Draws a thin dotted polyline of width 2 between two points; a null end draws nothing.
     */
    private void drawDottedLine(LatLng startPnt, LatLng endPnt) {
        if (startPnt == null || endPnt == null) {
            return;
        }

        List<LatLng> passPnts = new ArrayList<LatLng>();
        passPnts.add(startPnt);
        passPnts.add(endPnt);

        // The colour is an ARGB int, as PolylineOptions.color expects.
        OverlayOptions mOverlayOptions = new PolylineOptions().width(2).color(0xFFFF0000).dottedLine(true).points(passPnts);
        baiduMap.addOverlay(mOverlayOptions);

        passPnts.clear();
    }

    /**
     * Draws one solid route segment of width 8 between consecutive TaskRoute points; a null end
     * draws nothing.
     */
    private void drawRouteSegment(TaskRoute startPnt, TaskRoute endPnt) {
        if (startPnt == null || endPnt == null) {
            return;
        }

        List<LatLng> routePnts = new ArrayList<LatLng>();
        routePnts.add(new LatLng(startPnt.getLat(), startPnt.getLng()));
        routePnts.add(new LatLng(endPnt.getLat(), endPnt.getLng()));

        OverlayOptions mOverlayOptions = new PolylineOptions().width(8).color(0xFFA4D3EE).dottedLine(false).points(routePnts);
        baiduMap.addOverlay(mOverlayOptions);

        routePnts.clear();
    }

    /**
     * Parses a JSON array of LocationList and, for each non-null item, appends a MarkerInfo to
     * markers and its overlay to overlayInfos.
     */
    private void loadLocationMarkers(String locations) {
        if (!StringUtils.isEmpty(locations)) {
            Type type = new LocationListTypeRefAlt(this).getType();
            List<LocationList> itemList = (List<LocationList>) new Gson().fromJson(locations, type);

            if (itemList != null) {
                for (LocationList item : itemList) {
                    if (item != null) {
                        LatLng point = new LatLng(item.getLat(), item.getLon());

                        MarkerInfo markerInfo = new MarkerInfo();

                        // The stored address falls back to the no-address text, while the marker
                        // title below uses the raw address.
                        markerInfo.setAddress(!StringUtils.isEmpty(item.getAddress()) ? item.getAddress() : getString(R.string.temp_noaddress));
                        markerInfo.setLon(item.getLon());
                        markerInfo.setLat(item.getLat());

                        markers.add(markerInfo);

                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
                        OverlayOptions option = new MarkerOptions().flat(true).icon(bitmap).position(point).title(item.getAddress());

                        Overlay overlay = baiduMap.addOverlay(option);

                        OverlayInfo ovlInfo = new OverlayInfo();

                        ovlInfo.setOverlay(overlay);
                        ovlInfo.setLatLng(point);

                        overlayInfos.add(ovlInfo);
                    }
                }

                // Enabled state and count both use itemList.size(), which counts null entries that
                // got no marker; for example, two parsed items give the text 添加地址(2).
                if (!itemList.isEmpty()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

                confirmButton.setText("添加地址(" + itemList.size() + ")");
            }
        }
    }

    /**
     * Restores a previously picked set of markers and routes. After this, markers refers to the
     * wrapper's own list when it has one, so later additions go into that list.
     */
    private void restoreMarkerWrapper(String locations) {
        if (!StringUtils.isEmpty(locations)) {
            // Gson returns null for unparsable input, which skips all restoring below.
            markerWrapper = new Gson().fromJson(locations, MarkerWrapper.class);

            if (markerWrapper != null) {
                // From here markers is the wrapper's own list, so later additions also land in
                // markerWrapper.
                markers = markerWrapper.getMarkers();

                if (markers == null) {
                    markers = new ArrayList<MarkerInfo>();
                }

                if (markers != null) {
                    if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
                        // Exactly two restored markers form a complete route, so the clear-route
                        // action is offered again.
                        if (markers.size() == 2) {
                            tvRightText.setVisibility(View.VISIBLE);
                            tvRightText.setText(getString(R.string.clear_route));
                        }
                    }

                    for (MarkerInfo markerInfo : markers) {
                        if (markerInfo != null) {
                            LatLng point = new LatLng(markerInfo.getLat(), markerInfo.getLon());

                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
                            OverlayOptions option = new MarkerOptions().flat(true).icon(bitmap).position(point).title(markerInfo.getAddress());

                            Overlay overlay = baiduMap.addOverlay(option);

                            OverlayInfo ovlInfo = new OverlayInfo();

                            ovlInfo.setOverlay(overlay);
                            ovlInfo.setLatLng(point);

                            overlayInfos.add(ovlInfo);
                        }
                    }
                }

                // Enabled even when the restored marker list is empty.
                confirmButton.setEnabled(true);
                confirmButton.setText(getString(R.string.confirm));

                if (markerWrapper != null) {
                    List<TaskRoute> routes = markerWrapper.getRoutes();

                    // Redraws saved route segments; drawRouteList ignores null or empty lists and
                    // non-patrol tasks.
                    drawRouteList(routes);
                }
            }
        }
    }

    /**
     * Joins consecutive points: n points give n-1 segments, so [P0, P1, P2] draws P0 to P1 and P1
     * to P2, and a single point draws nothing.
     */
    private void drawRouteList(List<TaskRoute> pointList) {
        if (pointList != null && !pointList.isEmpty()) {
            if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
                for (int index = 0; index < pointList.size(); index++) {
                    if ((index + 1) < pointList.size()) {
                        drawRouteSegment(pointList.get(index), pointList.get(index + 1));
                    }
                }
            }
        }
    }

    /**
     * Same pairwise drawing as drawRouteList, but the points come from a JSON array of TaskRoute.
     */
    private void drawSavedRoutes(String routes) {
        if (!StringUtils.isEmpty(routes)) {
            if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
                Type type = new TaskRouteTypeRef(this).getType();
                // Gson needs the element type from TaskRouteTypeRef to build TaskRoute objects.
                List<TaskRoute> routeList = (List<TaskRoute>) new Gson().fromJson(routes, type);

                for (int index = 0; index < routeList.size(); index++) {
                    if ((index + 1) < routeList.size()) {
                        drawRouteSegment(routeList.get(index), routeList.get(index + 1));
                    }
                }
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // addMarkerAt drops results with an empty address or a null location, so a failed lookup
        // adds no marker.
        addMarkerAt(reverseGeoCodeResult.getAddress(), reverseGeoCodeResult.getLocation());
    }

    /**
     * Flattens every way point of every step of every route line, in order, into one TaskRoute
     * list; two steps with 3 and 2 way points give 5 points. Returns null for a null result or no
     * route lines, and an empty list when the lines have no steps.
     */
    List<TaskRoute> extractRoutePoints(DrivingRouteResult result) {
        List<TaskRoute> pointList = null;

        if (result != null) {
            List<DrivingRouteLine> routeLines = result.getRouteLines();

            if (routeLines != null && !routeLines.isEmpty()) {
                pointList = new ArrayList<TaskRoute>();
                for (DrivingRouteLine routeLine : routeLines) {
                    if (routeLine != null) {

                        // Logging only; it reads the starting and terminal nodes of each line.
                        StringUtils.log(TAG, "the walk route === title = " + routeLine.getTitle() + ",distance = " + routeLine.getDistance() + ",duration = " + routeLine.getDuration() + ",start title = " + routeLine.getStarting().getTitle() + ",end title =" + routeLine.getTerminal().getTitle());

                        List<DrivingRouteLine.DrivingStep> stepList = routeLine.getAllStep();

                        if (stepList != null && !stepList.isEmpty()) {
                            for (DrivingRouteLine.DrivingStep step : stepList) {
                                if (step != null) {
                                    List<LatLng> pointList2 = step.getWayPoints();

                                    if (pointList2 != null && !pointList2.isEmpty()) {
                                        for (LatLng point : pointList2) {
                                            TaskRoute routePoint = new TaskRoute();
                                            routePoint.setLat(point.latitude);
                                            routePoint.setLng(point.longitude);

                                            pointList.add(routePoint);
                                        }
                                    }
                                }
                            }

                            StringUtils.log(TAG, "the opints == " + pointList.size());
                        }
                    }
                }
            }
        }

        return pointList;
    }

    /**
     * Adds a pin at point, centres the map on it and records it in markers and overlayInfos; an
     * empty address, no map or a null point adds nothing.
     */
    void addMarkerAt(String address, LatLng point) {
        if (!StringUtils.isEmpty(address) && baiduMap != null && point != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.fit_loc);
            OverlayOptions option = new MarkerOptions().flat(true).icon(bitmap).position(point).title(address);

            Overlay overlay = null;

            if (baiduMap != null) {
                overlay = baiduMap.addOverlay(option);

                // Kept so a later removeSelectedMarker can find this exact marker.
                selectedLatLng = point;
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
                baiduMap.animateMapStatus(mapStatusUpdate);

                MarkerInfo markerInfo = new MarkerInfo();

                markerInfo.setAddress(!StringUtils.isEmpty(address) ? address : getString(R.string.temp_noaddress));
                markerInfo.setLon(point.longitude);
                markerInfo.setLat(point.latitude);

                markers.add(markerInfo);

                // In patrol mode the second pin completes a route and enables clearing; other
                // tasks show the address in the info window instead.
                if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
                    if (markers.size() == 2) {
                        tvRightText.setVisibility(View.VISIBLE);
                        tvRightText.setText(getString(R.string.clear_route));
                    }
                } else {
                    showInfoWindow(address, point);
                }

                OverlayInfo ovlInfo = new OverlayInfo();
                ovlInfo.setLatLng(point);
                ovlInfo.setOverlay(overlay);

                overlayInfos.add(ovlInfo);

                confirmButton.setEnabled(true);

                if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
                    confirmButton.setText(getString(R.string.confirm));
                    // Passes no pass-by nodes; searchDrivingRoute searches only once markers holds
                    // exactly two entries.
                    searchDrivingRoute((List<PlanNode>) null);
                } else {
                    // Non-patrol tasks show the running count, e.g. 添加地址(3) after a third pin.
                    confirmButton.setText("添加地址(" + markers.size() + ")");
                }
            }
        }
    }

    /**
     * Searches a driving route from the first marker to the second, only for patrol tasks with
     * exactly two markers; a third marker stops further searches.
     */
    void searchDrivingRoute(List<PlanNode> planNodes) {
        if (taskCategory.equals("general-public") && taskSubCategory.equals("peace-patrol")) {
            if (markers.size() == 2) {
                // Each search destroys the previous search object first, so only one
                // RoutePlanSearch exists, and the new one gets routePlanListener again.
                if (routePlanSearch != null) {
                    routePlanSearch.destroy();
                }
                routePlanSearch = RoutePlanSearch.newInstance();
                routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);

                MarkerInfo startMarker = markers.get(0);
                MarkerInfo endMarker = markers.get(1);

                if (startMarker != null && endMarker != null) {
                    PlanNode startPlanNode = PlanNode.withLocation(new LatLng(startMarker.getLat(), startMarker.getLon()));
                    PlanNode endPlanNode = PlanNode.withLocation(new LatLng(endMarker.getLat(), endMarker.getLon()));

                    // Non-null nodes are passed as pass-by points between start and end; the
                    // traffic policy asks for path and traffic data either way.
                    if (planNodes != null) {
                        routePlanSearch.drivingSearch(
                                new DrivingRoutePlanOption()
                                        .passBy(planNodes).from(startPlanNode)
                                        .trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                                        .to(endPlanNode));
                    } else {
                        routePlanSearch.drivingSearch(
                                new DrivingRoutePlanOption()
                                        .from(startPlanNode).trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                                        .to(endPlanNode));
                    }
                }
            }
        }
    }

    /**
     * Removes the first marker whose coordinates exactly equal selectedLatLng, together with the
     * overlay at the same index. For markers [A, B, C] with B selected, index 1 is removed from
     * both lists and the button reads 添加地址(2).
     */
    final void removeSelectedMarker() {
        if (baiduMap != null && selectedLatLng != null && overlayInfos != null) {
            for (int index = 0; index < markers.size(); index++) {
                // Bounds the index by overlayInfos as well, since the two lists are read at the
                // same index.
                if (index < overlayInfos.size()) {
                    MarkerInfo temp = markers.get(index);

                    if (temp != null) {
                        StringUtils.log(TAG, "the current lat,lon = " + temp.getLat() + "," + temp.getLon());
                        StringUtils.log(TAG, "the selected lat,lon = " + selectedLatLng.latitude + "," + selectedLatLng.longitude);

                        if (temp.getLat() == selectedLatLng.latitude && temp.getLon() == selectedLatLng.longitude) {
                            OverlayInfo overlayInfo = overlayInfos.get(index);

                            if (overlayInfo != null) {
                                overlayInfo.getOverlay().remove();
                                overlayInfos.remove(overlayInfo);
                            }

                            if (temp != null) {
                                markers.remove(temp);

                                if (!markers.isEmpty()) {
                                    confirmButton.setEnabled(true);
                                } else {
                                    confirmButton.setEnabled(false);
                                }

                                confirmButton.setText("添加地址(" + markers.size() + ")");
                            }

                            // Stopping after one match keeps the loop from reading past the
                            // shortened lists.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the single pop view, updating only its text; nothing shows without a point, a pop
     * view or an address.
     */
    private void showInfoWindow(String address, LatLng point) {
        if (point != null && popView != null && !StringUtils.isEmpty(address)) {
            popText.setText(address);

            // The InfoWindow is offset vertically by -60 from the point.
            InfoWindow infoWindow = new InfoWindow(popView, point, -60);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Inflated once; closeButton and popText are reused by every showInfoWindow call.
     */
    public void initPopView() {
        popView = LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
        closeButton = (ImageView) popView.findViewById(R.id.close_pop);
        popText = (TextView) popView.findViewById(R.id.pop_text);

        closeButton.setOnClickListener(new HideInfoWindowListener(this));
    }

    /**
     * The context must be an Activity because of the cast below; requestCode is sent both as an
     * extra, to pick the mode, and as the result code.
     */
    public static void start(Context context, int requestCode, String gps, String taskCategory, String taskSubCategory) {
        Intent intent = new Intent(context, FlagMapView.class);

        intent.putExtra("requestCode", requestCode);
        intent.putExtra("gps", gps);
        intent.putExtra("taskCategory", taskCategory);
        intent.putExtra("taskSubCategory", taskSubCategory);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the locations JSON that the view modes parse as a list and the picking mode parses as a
     * MarkerWrapper.
     */
    public static void startWithLocations(Context context, int requestCode, String gps, String taskCategory, String taskSubCategory, String locations) {
        Intent intent = new Intent(context, FlagMapView.class);

        intent.putExtra("requestCode", requestCode);
        intent.putExtra("gps", gps);
        intent.putExtra("taskCategory", taskCategory);
        intent.putExtra("taskSubCategory", taskSubCategory);
        intent.putExtra("locations", locations);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the routes JSON that REQUEST_VIEW_ROUTES draws as segments.
     */
    public static void startWithLocationsAndRoutes(Context context, int requestCode, String gps, String taskCategory, String taskSubCategory, String locations, String routes) {
        Intent intent = new Intent(context, FlagMapView.class);

        intent.putExtra("requestCode", requestCode);
        intent.putExtra("gps", gps);
        intent.putExtra("taskCategory", taskCategory);
        intent.putExtra("taskSubCategory", taskSubCategory);
        intent.putExtra("locations", locations);
        intent.putExtra("routes", routes);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Sends singleAddressRequest, which onCreate stores in its field.
     */
    public static void startSingleAddress(Context context, int requestCode, String gps, String taskCategory, String taskSubCategory, boolean singleAddressRequest) {
        Intent intent = new Intent(context, FlagMapView.class);

        intent.putExtra("requestCode", requestCode);
        intent.putExtra("gps", gps);
        intent.putExtra("taskCategory", taskCategory);
        intent.putExtra("taskSubCategory", taskSubCategory);
        intent.putExtra("singleAddressRequest", singleAddressRequest);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void toggleSearch() {
        // filterClick and searchInput are base class fields; the title text and the search layout
        // swap visibility.
        filterClick = !filterClick;
        searchLayout.setVisibility(filterClick ? View.VISIBLE : View.GONE);
        searchInput.setHint(getString(R.string.input_keyword));
        tvMiddleTitle.setVisibility(filterClick ? View.GONE : View.VISIBLE);

        tvRightText.setText(filterClick ? getString(R.string.cancel) : getString(R.string.search_string));
    }

    @Override
    protected void onSearchFilter(String text) {
        super.onSearchFilter(text);

        // Every filter text from the base class becomes a POI keyword search.
        searchPoi(text);
    }

    /**
     * Searches the first result page for keyword in the city named by the xia_men string resource;
     * an empty keyword does nothing.
     */
    final void searchPoi(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            // Created on first use and reused, with poiResultListener attached once.
            if (poiSearch == null) {
                poiSearch = PoiSearch.newInstance();
                poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
            }

            if (!poiSearching) {
                showToast(R.string.poi_search_ongoing);
            }

            poiSearching = !poiSearching;

            poiSearch.searchInCity(new PoiCitySearchOption().city(getString(R.string.xia_men)).keyword(keyword).pageNum(0));
        }
    }

    /**
     * Nulling the field lets a later searchPoi create a fresh instance.
     */
    private void releasePoiSearch() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
    }

    /**
     * Removes every overlay in overlayInfos from the map, then empties both lists; with no
     * overlays recorded, markers is left as it is.
     */
    final void clearOverlays() {
        if (overlayInfos != null && overlayInfos.size() != 0) {
            for (OverlayInfo overlayInfo : overlayInfos) {
                if (overlayInfo != null) {
                    overlayInfo.getOverlay().remove();
                }
            }

            markers.clear();
            overlayInfos.clear();
        }
    }

    @Override
    protected void onPause() {
        // MapView needs the activity's pause and resume forwarded to it.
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
        super.onDestroy();
        // After the map is destroyed, the lists and the wrapper are dropped and each search object
        // is released.
        mapView.onDestroy();
        overlayInfos.clear();
        overlayInfos = null;
        markers.clear();
        markers = null;
        planNodes.clear();
        planNodes = null;

        markerWrapper = null;

        releasePoiSearch();

        mapManager.destroy();

        geoCoder.destroy();

        // Only created once a route search has run, so it may still be null here.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }
}
