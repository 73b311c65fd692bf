/*
 * Shows the title of a tapped marker in an info window on ExecTaskActivity's map.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

/**
 * 标注点点击事件监听
 *
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final ExecTaskActivity activity;

    MarkerClickListener(ExecTaskActivity execTaskActivity) {
        activity = execTaskActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A null marker or a marker without a title returns false, so the click is left unhandled
        // and no popup appears.
        if (null != marker && !StringUtils.isEmpty(marker.getTitle())) {
            LatLng ll = marker.getPosition();
            activity.popupText.setText(marker.getTitle());
            // Reuses the shared popupText view, shifted by -60 on the y axis, which is 10 more
            // than the -50 used for the location popup.
            InfoWindow infoWindow = new InfoWindow(activity.popupText, ll, -60);
            activity.baiduMap.showInfoWindow(infoWindow);
            return true;
        }
        return false;
    }
}
