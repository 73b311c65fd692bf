/*
 * When a marker is tapped, shows its title in an info window built from the activity's floatView
 * and reports whether it did so.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class RentalHouseCheckInMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final RentalHouseCheckInActivity activity;

    RentalHouseCheckInMarkerClickListener(RentalHouseCheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();
        String text = marker.getTitle();
        boolean result = false;
        // The window appears only when there is a position, a floatView and a non-empty title;
        // otherwise false is returned.
        if (latLng != null && activity.floatView != null && !StringUtils.isEmpty(text)) {
            // popText is filled before the window is shown, so the window opens with the new
            // title.
            activity.popText.setText(text);
            InfoWindow popWindow = new InfoWindow(activity.floatView,
                    latLng, -110);
            activity.baiduMap.showInfoWindow(popWindow);
            result = true;
        }

        return result;
    }

}
