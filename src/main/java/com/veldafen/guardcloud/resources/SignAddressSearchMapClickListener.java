/*
 * Hides the address-search map's info window on a click on blank map; there is no null check, so
 * baiduMap must already be set.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class SignAddressSearchMapClickListener implements BaiduMap.OnMapClickListener {
	final SignAddressSearchActivity activity;

    SignAddressSearchMapClickListener(SignAddressSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		activity.baiduMap.hideInfoWindow();
	}

	/**
	 * Returning false leaves POI clicks unhandled here.
	 */
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
