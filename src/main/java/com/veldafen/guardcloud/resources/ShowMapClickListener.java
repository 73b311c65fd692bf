/*
 * Hides the info window when the empty map is clicked; POI clicks return false and are left
 * unhandled by this listener.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class ShowMapClickListener implements BaiduMap.OnMapClickListener {
	final ShowMapActivity activity;

    ShowMapClickListener(ShowMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (activity.baiduMap != null)
			activity.baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
