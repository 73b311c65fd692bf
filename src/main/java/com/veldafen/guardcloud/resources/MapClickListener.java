/*
 * Routes both plain map taps and POI taps on CustomMapView to onMapPicked with the tapped
 * coordinates.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

    final CustomMapView view;

    MapClickListener(CustomMapView mapView) {
        view = mapView;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        view.onMapPicked(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // A null poi is ignored. POI clicks return false whether or not a point was picked.
        if (poi != null) {
            LatLng latLng = poi.getPosition();
            view.onMapPicked(latLng);
        }
        return false;
    }
}
