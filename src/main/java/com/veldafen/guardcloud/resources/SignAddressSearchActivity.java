/*
 * Lets the user pick a nearby address. The screen opens on the address and coordinates passed to
 * startForResult and marks them on a Baidu map. A POI nearby search fills a list; it runs at
 * startup with the passed address, on every text change in the search box, and from
 * onSearchFilter. Results arrive asynchronously in onGetPoiResult, which keeps only hits within
 * SEARCH_RADIUS of the location stored in UserSession. Each list row gets a click listener
 * carrying its PoiInfo. returnResult writes a chosen POI's location and address into the result
 * intent and finishes. onDestroy releases the map view, the POI search, the district helper and
 * the location dispatcher listener.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.veldafen.logic.DistrictSearchHelper;
import com.veldafen.logic.LocationDispatcher;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.MapFloatView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索界面
 */

public class SignAddressSearchActivity extends BaseActivity implements TextWatcher, OnGetPoiSearchResultListener {

    private static final String TAG = "SignAddressSearchActivity";

    // 搜索半径，单位米
    private static final int SEARCH_RADIUS = 200;

    private MapView mapView;
    BaiduMap baiduMap;
    private DistrictSearchHelper mapHelper;
    MapFloatView popView;
    TextView popText;

    private MapStatus.Builder statusBuilder;
    private MapStatus mapStatus;
    private MapStatusUpdate statusUpdate;
    private PoiSearch poiSearch;
    private ArrayList<PoiInfo> poiList;
    private PoiAdapter poiAdapter;

    private XListView listView;
    private EmptyListView emptyView;

    private String searchAddress;
    private double lat;
    private double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_search_layout);

        searchAddress = getIntent().getStringExtra("address");
        // Missing coordinates default to 0, which would put the camera and marker at (0, 0).
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);

        // Order matters: initView assigns listView and emptyView before they are used below, and
        // searchPoi runs last because it needs poiSearch and its listener in place.
        initView();
        initMap();
        poiSearch = PoiSearch.newInstance();//初始化搜索对象
        poiSearch.setOnGetPoiSearchResultListener(this);//设置监听
        poiList = new ArrayList<PoiInfo>();
        poiAdapter = new PoiAdapter(this, poiList, R.layout.poi_search_item);
        listView.setAdapter(poiAdapter);
        listView.setEmptyView(emptyView);
        searchPoi(searchAddress);
    }

    @Override
    protected void initView() {
        super.initView();
        tvMiddleTitle.setText(getString(R.string.adjust_address2));
        searchInput.setHint(R.string.search_sign_address);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        // Every keystroke in the search box reaches onTextChanged and starts a new nearby search.
        searchInput.addTextChangedListener(this);

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullLoadEnable(false);// 上拉加载更多
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        // The refresh action is hidden, and the empty view shows a not-found-or-too-far message
        // instead.
        emptyView.findViewById(R.id.click_refresh).setVisibility(View.GONE);//加载失败后，刷新
        ((TextView) emptyView.findViewById(R.id.task_exec_status)).setText(getString(R.string.search_address_not_exist_or_over_distance));
        toggleSearch(true);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.setVisibility(View.VISIBLE);
        baiduMap = mapView.getMap();
        mapHelper = new DistrictSearchHelper(baiduMap);
        mapHelper.startSearch();
        BitmapDescriptor currentDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.current_location_icon);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                currentDescriptor);
        baiduMap.setMyLocationConfigeration(configuration);
        popView = (MapFloatView) LayoutInflater.from(this).inflate(R.layout.map_pop_include, null);
        popView.findViewById(R.id.close_pop).setVisibility(View.GONE);
        popText = (TextView) popView.findViewById(R.id.pop_text);
        // 移动到该点
        LatLng latLng = new LatLng(lat, lon);
        // The camera and marker use the coordinates passed in, while searches are centred on the
        // UserSession location.
        moveCamera(latLng);
        // 添加标注
        addMarker(latLng, searchAddress);
        baiduMap.setOnMarkerClickListener(new SignAddressSearchMarkerClickListener(this));

        baiduMap.setOnMapClickListener(new SignAddressSearchMapClickListener(this));
    }

    private void moveCamera(LatLng latLng) {
        statusBuilder = new MapStatus.Builder();
        mapStatus = statusBuilder.zoom(17f).target(latLng).build();
        statusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        baiduMap.animateMapStatus(statusUpdate, 100);
    }

    private void addMarker(LatLng latLng, String text) {
        // The helper is reset and any open info window is hidden before the new fit_loc marker is
        // added.
        mapHelper.resetMap();
        baiduMap.hideInfoWindow();
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.fit_loc)).position(latLng).title(text);
        baiduMap.addOverlay(options);
    }

    /**
     * A null POI is ignored and the screen stays open. The launching intent is reused, so its
     * original extras travel back, with "address" overwritten by the POI address and "gps" added
     * as the POI's LatLng.
     */
    void returnResult(PoiInfo info) {
        if (info != null) {
            Intent intent = getIntent();
            intent.putExtra("gps", info.location);
            intent.putExtra("address", info.address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放百度地图
        mapView.onDestroy();
        // Clears the dispatcher's listener along with the other map resources.
        LocationDispatcher.getInstance(this).clearListener();
        poiSearch.destroy();
        mapHelper.destroy();
    }

    /**
     * Adapter over the shared poiList; convert casts each item to PoiInfo and binds its name and
     * address.
     */
    final class PoiAdapter extends BaseListAdapter {
        Context context;
        int layoutId;

        public PoiAdapter(Context context, List<PoiInfo> datas, int layoutId) {
            super(context, datas, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup viewGroup, Object o) {
            bindView(position, holder, viewGroup, (PoiInfo) o);
        }


        public void bindView(int i, ViewHolder holder, ViewGroup parent, final PoiInfo poiInfo) {
            LinearLayout rl = (LinearLayout) holder.findView(R.id.item);
            TextView text = (TextView) holder.findView(R.id.text);
            TextView address = (TextView) holder.findView(R.id.address);
            text.setText(poiInfo.name);
            address.setText(poiInfo.address);
            // The row's listener receives this adapter and the row's PoiInfo.
            rl.setOnClickListener(new SignAddressSearchPoiClickListener(this, poiInfo));
        }

    }



    protected void searchPoi(String keywords) {
        UserSession session = UserSession.getInstance(this);
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        // An empty query falls back to the initial address, so clearing the box searches for that
        // address again.
        poiNearbySearchOption.keyword(TextUtils.isEmpty(keywords) ? searchAddress : keywords);       //关键字
        // Results are sorted nearest first, which filterInRadius relies on when it stops at the
        // first distant hit.
        poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        poiNearbySearchOption.location(new LatLng(session.getLatitude(), session.getLongitude()));    //设置检索中心的坐标 当前位置
        poiNearbySearchOption.pageCapacity(50);         //设置POI检索每页的结果数量
        poiNearbySearchOption.radius(SEARCH_RADIUS);                 //设置搜索半径，单位米
        poiSearch.searchNearby(poiNearbySearchOption);  //发送POI 周边检索请求
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right-hand text button toggles the search bar; other clicks go to the
        // superclass only.
        if (v.getId() == R.id.right_text) {
            toggleSearch();
        }
    }

    @Override
    protected void onSearchFilter(String filterStr) {
        super.onSearchFilter(filterStr);
        // Each filter string from the base class also runs a nearby search.
        searchPoi(filterStr);
    }

    public static void startForResult(final Context context, int requestCode, String address, final double lat, final double lon) {
        // The context must be an Activity, because it is cast to Activity to start this screen for
        // a result.
        Intent intent = new Intent(context, SignAddressSearchActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // 过滤后列表中仅保留半径内请求到的地址
    private List<PoiInfo> filterInRadius(List<PoiInfo> searchResults) {
        // Distances are measured from the UserSession location, the same centre the search used.
        // Because results come nearest first, the loop stops at the first hit beyond
        // SEARCH_RADIUS: for distances 50, 180, 230 m it keeps the first two.
        List<PoiInfo> results = new ArrayList<PoiInfo>();
        UserSession session = UserSession.getInstance(this);
        LatLng latLng = new LatLng(session.getLatitude(), session.getLongitude());
        for (PoiInfo result : searchResults) {
            if (StringUtils.getDistance(result.location, latLng) <= SEARCH_RADIUS) {
                results.add(result);
            } else {
                break;
            }
        }
        return results;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, or one with no POIs, empties the list so the empty view appears.
        if ((poiResult == null)) {
            poiList.clear();
        } else {
            List<PoiInfo> searchResults = poiResult.getAllPoi();
            if (searchResults == null || searchResults.isEmpty()) {
                poiList.clear();
            } else if (poiList != null) {
                List<PoiInfo> results = filterInRadius(searchResults);
                // The filtered hits replace the previous list contents rather than adding to them.
                poiList.clear();
                poiList.addAll(results);
            }
        }
        // The adapter is refreshed in every branch, including when the list was only cleared.
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The map is shown only while the search box is empty and is hidden as soon as text is
        // typed.
        searchPoi(s.toString());
        mapView.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
