/*
 * Watches the start-point search field. On each change it keeps the left icon and shows the
 * right-side clear icon only when text is present, then runs a POI search with the trimmed text.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.util.StringUtils;

class LeftIconWatcher implements TextWatcher {
	final FlagMapView mapView;

	LeftIconWatcher(FlagMapView view) {
		this.mapView = view;
	}


	/**
	 * 搜索起点
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		String text = s.toString().toString();
		if(StringUtils.isEmpty(text)) {
			mapView.startSearchInput.setCompoundDrawables(mapView.leftDrawable, null, null, null);
		}else{
			mapView.startSearchInput.setCompoundDrawables(mapView.leftDrawable, null, mapView.rightDrawable, null);
		}
		// The search runs even for empty or blank text, which passes an empty string after trim.
		mapView.searchPoi(s.toString().trim());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
