/*
 * On a marker tap in the sign-detail map, shows the marker's title in a popup info window anchored
 * at its position and pans the map to that position.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class SignMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final SignDetailActivity activity;

    SignMarkerClickListener(SignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A null marker changes nothing and returns false.
        if (marker == null) {
            return false;
        }
        LatLng ll = marker.getPosition();
        activity.popText.setText(marker.getTitle());
        InfoWindow mInfoWindow = new InfoWindow(activity.popView, ll, -60);
        activity.baiduMap.showInfoWindow(mInfoWindow);
        // The pan target is stored in the activity's mu field before it is animated to.
        activity.mu = MapStatusUpdateFactory.newLatLng(ll);
        activity.baiduMap.animateMapStatus(activity.mu);
        return true;
    }
}
