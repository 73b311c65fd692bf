/*
 * When the my-location dot on CustomMapView is tapped, adds a marker at the latitude, longitude
 * and address stored in UserSession, passing false to addMarker.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.logic.UserSession;

class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {

    final CustomMapView view;

    MyLocationClickListener(CustomMapView mapView) {
        view = mapView;
    }

    @Override
    public boolean onMyLocationClick() {
        UserSession session = UserSession.getInstance(view);
        LatLng latLng = new LatLng(session.getLatitude(), session.getLongitude());

        String address = session.getAddress();
        view.addMarker(address, latLng, false);
        // The click is reported as handled on every tap.
        return true;
    }
}
