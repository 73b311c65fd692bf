/*
 * Map click handler for the rental detail screen: a tap on the map itself hides any open info
 * window, and a tap on a point of interest returns false.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class RentalManagerMapClickListener implements BaiduMap.OnMapClickListener {
    final RentalManagerDetailActivity this$0;

    RentalManagerMapClickListener(RentalManagerDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.this$0.baiduMap.hideInfoWindow();
    }
}
