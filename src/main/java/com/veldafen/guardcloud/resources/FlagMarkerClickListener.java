/*
 * Shows a popup for a tapped marker on the flag map. It stores the marker's position as the
 * selected point, puts the marker title in the popup text and opens the popup as an info window.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class FlagMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final FlagMapView mapView;

    FlagMarkerClickListener(FlagMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) {
            return false;
        }
        LatLng position = marker.getPosition();
        mapView.selectedLatLng = position;
        mapView.popText.setText(marker.getTitle());
        // The -60 y offset places the window above the marker point.
        InfoWindow infoWindow = new InfoWindow(mapView.popView, position, -60);
        mapView.baiduMap.showInfoWindow(infoWindow);
        // True marks the click as consumed; a null marker returns false.
        return true;
    }
}
