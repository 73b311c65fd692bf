/*
 * When a marker on the self-patrol map is clicked, its title is shown in an info window anchored
 * at the marker's position.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class SelfPatrolMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final SelfPatrolActivity activity;

    SelfPatrolMarkerClickListener(SelfPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A null marker or an empty title returns false, which reports the click as not handled by
		// this listener.
		if (marker == null || StringUtils.isEmpty(marker.getTitle()))
			return false;
		LatLng location = marker.getPosition();
		activity.popupText.setText(marker.getTitle());
		// The -60 y offset moves the popup vertically away from the marker point.
		InfoWindow infoWindow = new InfoWindow(activity.popupText, location, -60);
		activity.baiduMap.showInfoWindow(infoWindow);
		return true;
	}
}
