/*
 * Closes the sign-detail map's info window when the user taps the map, and does nothing for
 * point-of-interest taps.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class SignMapClickListener implements BaiduMap.OnMapClickListener {

    final SignDetailActivity activity;

    SignMapClickListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The map may not be set yet, so the window is hidden only when it exists.
        if (activity.baiduMap != null) {
            activity.baiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
