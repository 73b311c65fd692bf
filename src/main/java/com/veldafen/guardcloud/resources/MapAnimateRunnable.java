/*
 * Runnable that animates CustomMapView's Baidu map to a fixed LatLng. It stores the built update
 * in the view's mapStatusUpdate field before applying it.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class MapAnimateRunnable implements Runnable {

    final CustomMapView view;
    final LatLng latLng;

    MapAnimateRunnable(CustomMapView mapView, LatLng latLng2) {
        view = mapView;
        latLng = latLng2;
    }

    @Override
    public void run() {
        view.mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        view.baiduMap.animateMapStatus(view.mapStatusUpdate);
    }
}
