/*
 * On a marker click it shows the marker's title in an info window at the marker and animates the
 * map to center on that point.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class ShowMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final ShowMapActivity activity;

    ShowMapMarkerClickListener(ShowMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A null marker returns false, leaving the click unhandled.
		if (marker == null)
			return false;
		LatLng location = marker.getPosition();
		activity.popText.setText(marker.getTitle());
		// The -60 y offset moves the popup vertically away from the marker point.
		InfoWindow infoWindow = new InfoWindow(activity.popView, location, -60);
		activity.baiduMap.showInfoWindow(infoWindow);
		// The update is stored in activity.statusUpdate as well as applied.
		activity.statusUpdate = MapStatusUpdateFactory.newLatLng(location);
		activity.baiduMap.animateMapStatus(activity.statusUpdate);
		return true;
	}
}
