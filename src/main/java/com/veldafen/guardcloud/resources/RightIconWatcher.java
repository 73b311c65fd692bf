/*
 * Watches the end-point search field. Empty text removes all compound icons, while any text shows
 * only the right-side clear icon; each change then runs a POI search with the trimmed text.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.util.StringUtils;

class RightIconWatcher implements TextWatcher {
	final FlagMapView mapView;

	RightIconWatcher(FlagMapView view) {
		this.mapView = view;
	}


	/**
	 * 搜索终点
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString().toString();
		if(StringUtils.isEmpty(text)) {
			mapView.endSearchInput.setCompoundDrawables(null, null, null, null);
		}else{
			mapView.endSearchInput.setCompoundDrawables(null, null, mapView.rightDrawable, null);
		}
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
