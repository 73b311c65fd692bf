/*
 * When the my-location dot on the Baidu map is tapped, shows MapActivity's currentAddress in an
 * info window at currentLatitude and currentLongitude. It returns true in every case.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    MyLocationClickListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public boolean onMyLocationClick() {
        mapActivity.showInfoWindow(mapActivity.currentAddress, new LatLng(
                mapActivity.currentLatitude,mapActivity.currentLongitude));
        return true;
    }

}
