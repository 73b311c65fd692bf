/*
 * Hides the teammate info panel when the user taps the map; point-of-interest taps return false
 * with no action.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class TeammateMapClickListener implements BaiduMap.OnMapClickListener {

    final TeammateRealTimeLocation location;

    TeammateMapClickListener(TeammateRealTimeLocation location) {
        this.location = location;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // The panel is hidden only once the map reference is set.
        if (location.baiduMap != null) {
            location.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }
}
