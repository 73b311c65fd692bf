/*
 * Gson TypeToken subclass that captures the full type ArrayList<LocationList>, so JSON can be read
 * into that generic list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LocationList;

import java.util.ArrayList;

class LocationListTypeRef extends TypeToken<ArrayList<LocationList>> {
	final FlagMapView mapView;

	LocationListTypeRef(FlagMapView view) {
		this.mapView = view;
	}

}
