/*
 * Handles a tap on the user's own location dot by showing the current address in an info window
 * placed at the stored coordinates.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class SelfPatrolMyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
	final SelfPatrolActivity activity;

    SelfPatrolMyLocationClickListener(SelfPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMyLocationClick() {
		// When currentAddress is empty, the location_unknown string is shown instead of blank
		// text.
		activity.popupText.setText(StringUtils.isEmpty(activity.currentAddress) ? activity.getString(R.string.location_unknown) : activity.currentAddress);
    	// The position comes from myLocationData, so that field must already be filled when the
    	// dot is tapped.
    	InfoWindow infoWindow = new InfoWindow(activity.popupText,
    			new LatLng(activity.myLocationData.latitude, activity.myLocationData.longitude), -50);
    	activity.baiduMap.showInfoWindow(infoWindow);
		return true;
	}
}
