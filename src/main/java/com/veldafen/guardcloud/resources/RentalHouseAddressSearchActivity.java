/*
 * Lets the user pick an address by keyword search for points of interest near the location stored
 * in UserSession, using the Baidu map SDK, and returns the chosen place to the caller. Typing or a
 * search filter calls searchPoi, which sends a nearby search through poiSearch. onGetPoiResult
 * then replaces the contents of poiList and refreshes PoiResultAdapter. A tapped row reaches
 * returnPoiResult through selectPoi, which puts the location and address on the result intent and
 * finishes; onDestroy releases poiSearch.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RentalHouseAddressSearchActivity extends BaseActivity implements
        TextWatcher, OnGetPoiSearchResultListener {
    XListView listView;

    Map<String, Object> searchParams;

    /**
     * Backing list shared with adapter; results replace its contents in place, so the same list
     * object stays bound to the list view.
     */
    List<PoiInfo> poiList;

    protected PoiResultAdapter adapter;

    PoiSearch poiSearch;

    EmptyListView emptyView;

    // 供列表项点击回调返回选中地点
    static void selectPoi(RentalHouseAddressSearchActivity activity, PoiInfo poiInfo) {
        // Static route into the private returnPoiResult, for row-click handling that lives outside
        // this activity.
        activity.returnPoiResult(poiInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_search_layout);
        initView();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        poiList = new ArrayList<PoiInfo>();
        // listView is only assigned in initView, so initView has to run before the adapter is
        // attached.
        adapter = new PoiResultAdapter(this, poiList,
                R.layout.poi_search_item);
        listView.setAdapter(adapter);

    }

    /**
     * 启动入口
     *
     * @param context
     * @param requestCode
     */
    public static void startForResult(Context context, int requestCode) {
        // context must be an Activity, since it is cast in order to start this screen for a result
        // under requestCode.
        Intent intent = new Intent(context,
                RentalHouseAddressSearchActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        super.initView();

        tvMiddleTitle.setText(getString(R.string.search_collect_string));
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));

        searchInput.setHint(R.string.search_house_address);
        searchInput.addTextChangedListener(this);
        listView = (XListView) findViewById(R.id.xlistview);
        // Paging and pull-refresh are turned off, which matches searchPoi asking for only one page
        // of up to 20 results.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        emptyView = (EmptyListView) findViewById(R.id.empty);
        toggleSearch(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right-hand text acts as the search toggle.
        if (v.getId() == R.id.right_text) {
            toggleSearch();
        }
    }

    @Override
    protected void onSearchFilter(String searchFilter) {
        super.onSearchFilter(searchFilter);
        // Filter changes go through the same nearby search as typing.
        searchPoi(searchFilter);
    }

    protected void searchPoi(String keyword) {
        UserSession session = UserSession.getInstance(this);

        // Nearby search centred on the latitude and longitude in UserSession, with radius 1000 and
        // a page of 20 results sorted nearest first. Each result that arrives replaces the rows
        // shown.
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(session.getLatitude(), session.getLongitude()))
                .pageCapacity(20).radius(1000);

        poiSearch.searchNearby(option);
    }

    // 返回选中地点的坐标和地址
    private void returnPoiResult(PoiInfo poiInfo) {
        if (poiInfo != null) {
            // The launching intent is reused as the result, carrying the LatLng under "gps" and
            // the address text under "address". A null poiInfo leaves the activity open with no
            // result set.
            Intent data = getIntent();
            data.putExtra("gps", poiInfo.location);
            data.putExtra("address", poiInfo.address);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search instance created in onCreate.
        poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult arg0) {
        // A null result, or one without a POI list, shows a toast and the empty view and leaves
        // the previous rows in place.
        if (arg0 == null) {
            showToast(getString(R.string.poi_result_empty));
            listView.setEmptyView(emptyView);
            return;
        }

        if (arg0.getAllPoi() == null) {
            showToast(getString(R.string.poi_result_empty));
            listView.setEmptyView(emptyView);
            return;
        }

        if (poiList != null) {
            poiList.clear();
            poiList.addAll(arg0.getAllPoi());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    final class PoiResultAdapter extends BaseListAdapter {
        Context context;

        int layoutRes;

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object item) {
            bindView(position, holder, parent, (PoiInfo) item);
        }

        public PoiResultAdapter(Context context, List<PoiInfo> data, int layoutRes) {
            super(context, data, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public void bindView(int position, ViewHolder holder, ViewGroup parent, PoiInfo poiInfo) {
            LinearLayout item = (LinearLayout) holder.findView(R.id.item);
            TextView name = (TextView) holder.findView(R.id.text);
            TextView address = (TextView) holder.findView(R.id.address);

            name.setText(poiInfo.name);
            address.setText(poiInfo.address);
            // Each row gets its own click listener bound to that row's PoiInfo, so a tap returns
            // exactly that place.
            item.setOnClickListener(new RentalHouseAddressItemClickListener(this, poiInfo));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change starts a new nearby search, so each keystroke sends a request, and
        // whichever answer reaches onGetPoiResult last decides the rows shown.
        searchPoi(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
