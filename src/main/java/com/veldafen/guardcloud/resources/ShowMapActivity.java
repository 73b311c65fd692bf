/*
 * Shows a Baidu map with an optional single point from the "gps" extra and any number of points
 * from the JSON "locations" extra. The "gps" point is converted from GPS coordinates, marked and
 * centred at zoom 17. Each "locations" entry is drawn as a flat marker. Callers launch it through
 * start, which packs the three extras. onCreate sets the layout and then initView wires the map, a
 * district search helper, the popup view and the click listeners. The map view's lifecycle is
 * forwarded from onResume, onPause and onDestroy, and onDestroy also destroys the helper.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.veldafen.bean.LocationList;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图上查看位置
 */
public class ShowMapActivity extends BaseActivity {

    // 百度地图
    MapView mapView;
    View popView;
    // 显示位置文本和关闭按钮
    ImageView closePopView;
    TextView popText;
    BaiduMap baiduMap;
    private MapStatus.Builder statusBuilder;
    private MapStatus mapStatus;
    MapStatusUpdate statusUpdate;
    private DistrictSearchHelper mapHelper;
    MyLocationData myLocationData = null;


    private static final String TAG = "ShowMapActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_map);
        // 使用百度地图
        initView();
    }

    /**
     * Both listeners are built during field initialisation, before onCreate runs, so they already
     * exist when initView registers them on the map.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new ShowMapMarkerClickListener(
            this);

    BaiduMap.OnMapClickListener mapClickListener = new ShowMapClickListener(this);

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.view_map));
        tvBackText.setVisibility(View.VISIBLE);
        // 初始化百度地图
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mapHelper = new DistrictSearchHelper(baiduMap);
        // The helper started here is destroyed in onDestroy after the map view.
        mapHelper.startSearch();
        baiduMap.setMyLocationEnabled(true);
        // 初始化弹出框
        initPopView();
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        String gps = getIntent().getStringExtra("gps");
        // Without "gps" no marker is drawn for it and the camera does not move.
        ArrayList<String> gpsList = StringUtils.isEmpty(gps) ? new ArrayList<String>() : StringUtils.split(gps, ",");
        if (!gpsList.isEmpty()) {
            // The "gps" string needs at least two comma-separated parts: part 0 is read as
            // longitude and part 1 as latitude, so "116.40,39.90" becomes LatLng(39.90, 116.40).
            LatLng gpsLatLng = new LatLng(Double.parseDouble(gpsList.get(1)), Double.parseDouble(gpsList.get(0)));
            CoordinateConverter converter = new CoordinateConverter();
            // The raw point is converted from the GPS coordinate type into the map's own
            // coordinate system before it is used for the marker and the camera.
            LatLng latLng = converter.from(CoordinateConverter.CoordType.GPS).coord(gpsLatLng).convert();
            BitmapDescriptor descriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.current_location_icon);
            String address = getIntent().getStringExtra("address");
            // The title is null when the activity was opened through the three-argument start,
            // which passes no address.
            MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor).title(address);
            baiduMap.addOverlay(options);

            BitmapDescriptor currentDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.current_location_icon);
            // The my-location layer is configured only when a "gps" point was given.
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    currentDescriptor);
            baiduMap.setMyLocationConfigeration(configuration);
            statusBuilder = new MapStatus.Builder();
            // The camera is centred on the converted point, not the raw one, and the move is
            // animated over 100 ms.
            mapStatus = statusBuilder.zoom(17f).target(latLng)
                    .build();
            statusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus);
            baiduMap.animateMapStatus(statusUpdate, 100);
        }
        // This is reached whether or not "gps" was given.
        addLocationMarkers(getIntent().getStringExtra("locations"));
    }


    /**
     * A null or empty string draws nothing. Otherwise the JSON is parsed into LocationList
     * entries, null entries are skipped, and each remaining entry gets a flat fit_loc marker
     * titled with its address.
     */
    private void addLocationMarkers(String topPoints) {
        if (StringUtils.isEmpty(topPoints)) {
            return;
        }

        // The type token supplies the generic List<LocationList> type that Gson needs to build
        // typed elements.
        Type type = new ShowMapLocationTypeToken(this).getType();
        List<LocationList> points = (List<LocationList>) new Gson().fromJson(topPoints, type);
        if (null != points) {
            for (LocationList point : points) {
                if (null != point) {
                    // LatLng takes latitude first, so getLat comes before getLon.
                    LatLng mp_latLng = new LatLng(point.getLat(), point.getLon());
                    BitmapDescriptor descriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.fit_loc);
                    MarkerOptions mp_options = new MarkerOptions().flat(true).icon(descriptor).position(mp_latLng).title(point.getAddress());
                    baiduMap.addOverlay(mp_options);
                }
            }
        }
    }


    /**
     * 初始化弹出框
     */
    public void initPopView() {
        // Inflated with no parent; the close button is hidden straight away.
        popView = LayoutInflater.from(this).inflate(
                R.layout.map_pop_include, null);
        closePopView = (ImageView) popView.findViewById(R.id.close_pop);
        closePopView.setVisibility(View.GONE);
        popText = (TextView) popView.findViewById(R.id.pop_text);
        closePopView.setOnClickListener(new ShowMapNoopClickListener(this));
    }

    public static void start(Context context, String locations, String gps) {
        // Delegates with a null address.
        ShowMapActivity.start(context, locations, gps, null);
    }

    public static void start(Context context, String locations, String gps, String address) {
        Intent intent = new Intent(context, ShowMapActivity.class);
        intent.putExtra("locations", locations);
        intent.putExtra("gps", gps);
        intent.putExtra("address", address);
        context.startActivity(intent);

    }


    @Override
    protected void onPause() {
        // The map view is paused before the superclass and resumed before it in onResume, but
        // destroyed after it in onDestroy.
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
        // 销毁百度地图
        mapView.onDestroy();
        mapHelper.destroy();
    }
}
