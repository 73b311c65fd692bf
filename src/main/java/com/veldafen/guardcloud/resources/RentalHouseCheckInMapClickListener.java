/*
 * Map click handling for the check-in map. Tapping the map hides any shown info window; tapping a
 * POI only returns false.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class RentalHouseCheckInMapClickListener implements BaiduMap.OnMapClickListener {
    final RentalHouseCheckInActivity activity;

    RentalHouseCheckInMapClickListener(RentalHouseCheckInActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        activity.baiduMap.hideInfoWindow();
    }


    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


}
