/*
 * Clears the current selection on the real-time map when the map is tapped. POI taps are left
 * unhandled by returning false.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图点击事件监听器
 */
class MapClickListener2 implements BaiduMap.OnMapClickListener {
    final FJRealTimeLocation location;

    MapClickListener2(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Skipped while baiduMap is null, so early taps do nothing.
        if (location.baiduMap != null) {
            location.clearSelection();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
