/*
 * Map tap handler for the sign screen: any map tap opens the address search screen with request
 * code 104, passing the current address text and the activity's latitude and longitude. POI taps
 * trigger nothing here.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class SignMapClickListener2 implements BaiduMap.OnMapClickListener {
    final WantSignActivity activity;
    SignMapClickListener2(WantSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        SignAddressSearchActivity.startForResult(activity, 104, activity.addressView.getText().toString(), activity.latitude, activity.longitude);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
