/*
 * When the Baidu map reports that it has loaded, shows the map_init_complete string as a toast and
 * then sets MapActivity's mapInitComplete flag to true. This listener never sets the flag back.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.baidu.mapapi.map.BaiduMap;
import com.veldafen.guardcloud.resources.R;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    MapLoadedListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onMapLoaded() {
        mapActivity.showToast(mapActivity.getString(R.string.map_init_complete));
        mapActivity.mapInitComplete = true;
    }
}
