/*
 * Shows a popup with the current address above the user's own location point on ExecTaskActivity's
 * Baidu map.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class LocationClickListener implements BaiduMap.OnMyLocationClickListener {

    final ExecTaskActivity activity;

    LocationClickListener(ExecTaskActivity execTaskActivity) {
        activity = execTaskActivity;
    }

    @Override
    public boolean onMyLocationClick() {
        // An empty currentAddress is replaced by the location_unknown string, so the popup does
        // not show blank text.
        activity.popupText.setText(StringUtils.isEmpty(activity.currentAddress) ? activity
                .getString(R.string.location_unknown) : activity.currentAddress);
        // Reuses the activity's shared popupText view at myLocationData's coordinates, shifted by
        // -50 on the y axis.
        InfoWindow infoWindow = new InfoWindow(activity.popupText, new LatLng(activity.myLocationData.latitude,
                activity.myLocationData.longitude), -50);
        activity.baiduMap.showInfoWindow(infoWindow);
        // Returning true reports the click as handled.
        return true;
    }
}
