/*
 * Shows a marker's title as an address in an info window and reports the click as handled only
 * when the popup was actually shown.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class SignAddressSearchMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final SignAddressSearchActivity activity;

    SignAddressSearchMarkerClickListener(SignAddressSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean result = false;
		LatLng location = marker.getPosition();
		String address = marker.getTitle();
		// A position, a popup view and a non-empty title are all required; if any is missing, the
		// result stays false.
		if (location != null && activity.popView != null && StringUtils.isEmpty(address) == false) {
			activity.popText.setText(address);
			// The -110 offset is larger than the -50 and -60 used on the other map screens, so
			// this popup sits further from the point.
			InfoWindow infoWindow = new InfoWindow(activity.popView, location, -110);
			activity.baiduMap.showInfoWindow(infoWindow);
			result = true;
		}
		
		return result;
	}
}
