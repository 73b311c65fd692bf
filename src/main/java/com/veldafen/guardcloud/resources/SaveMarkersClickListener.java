/*
 * Saves the chosen markers. With at least one marker, it releases any route search, stores the
 * markers in markerWrapper, serializes it to JSON under the "markers" extra and finishes with
 * RESULT_OK; with none, the click does nothing.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.veldafen.bean.MarkerWrapper;
import com.veldafen.util.StringUtils;

class SaveMarkersClickListener implements View.OnClickListener {
	final FlagMapView mapView;

	SaveMarkersClickListener(FlagMapView view) {
		this.mapView = view;
	}

	@Override
	public void onClick(View v) {
		// 保存结果
		if(!mapView.markers.isEmpty()) {
			if(mapView.routePlanSearch != null) {
				mapView.routePlanSearch.destroy();
			}
			mapView.markerWrapper.setMarkers(mapView.markers);
			String result = new Gson().toJson(mapView.markerWrapper, MarkerWrapper.class);
			StringUtils.log("FlagMapView", "the markers infos === " + result);
			Intent i = new Intent();
			i.putExtra("markers", result);
			mapView.setResult(Activity.RESULT_OK, i);
			mapView.finish();
		}
	}

}
