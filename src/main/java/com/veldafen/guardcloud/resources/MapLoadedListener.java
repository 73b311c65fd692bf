/*
 * Sets the location screen's mapReady flag once the Baidu map reports that loading is finished;
 * nothing here sets it back to false.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 地图加载就绪监听器
 */
class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final FJRealTimeLocation location;

    MapLoadedListener(FJRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void onMapLoaded() {
        location.mapReady = true;
    }
}
