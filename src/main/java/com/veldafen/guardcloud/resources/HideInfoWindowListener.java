/*
 * Closes the flag map's info window and removes the selected marker on click; both steps are
 * skipped while baiduMap is null.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class HideInfoWindowListener implements View.OnClickListener {
    final FlagMapView mapView;

    HideInfoWindowListener(FlagMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mapView.baiduMap != null) {
            mapView.baiduMap.hideInfoWindow();
            mapView.removeSelectedMarker();
        }
    }
}
