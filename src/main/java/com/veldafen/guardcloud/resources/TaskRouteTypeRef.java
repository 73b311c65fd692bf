/*
 * Gson TypeToken subclass capturing ArrayList<TaskRoute>, so JSON can be read into that typed
 * list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;

class TaskRouteTypeRef extends TypeToken<ArrayList<TaskRoute>> {
	final FlagMapView mapView;

	TaskRouteTypeRef(FlagMapView view) {
		this.mapView = view;
	}

}
