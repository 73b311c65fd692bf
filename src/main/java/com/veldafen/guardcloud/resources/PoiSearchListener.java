/*
 * Handles POI search replies on the flag map by moving the camera to the first usable result and
 * marking it. The list and detail callbacks both flip poiSearching, so each reply toggles the flag
 * once, whatever it contains.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final FlagMapView mapView;

    PoiSearchListener(FlagMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Flipped before the null checks, so an empty or null reply still toggles the flag.
        mapView.poiSearching = !mapView.poiSearching;
        if (poiResult == null) {
            return;
        }
        List<PoiInfo> items = poiResult.getAllPoi();
        if (items == null) {
            return;
        }
        // Existing overlays are cleared unless the task is general-public with the peace-patrol
        // subcategory; in that case earlier markers stay.
        if (!mapView.taskCategory.equals("general-public") || !mapView.taskSubCategory.equals("peace-patrol")) {
            mapView.clearOverlays();
        }
        // 只定位到第一个有效结果
        for (PoiInfo item : items) {
            if (item == null) {
                continue;
            }
            // The first non-null POI is centred at zoom 17 with a 100 ms animation, and a marker
            // is added there with its address. Null entries before it are skipped.
            mapView.mapStatus = mapView.statusBuilder.zoom(17.0f).target(item.location).build();
            mapView.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapView.mapStatus);
            mapView.baiduMap.animateMapStatus(mapView.mapStatusUpdate, 100);
            mapView.addMarkerAt(item.address, item.location);
            break;
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        mapView.poiSearching = !mapView.poiSearching;
    }
}
