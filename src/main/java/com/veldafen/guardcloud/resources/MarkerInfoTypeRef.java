/*
 * Gson TypeToken subclass capturing ArrayList<MarkerInfo>, so the generic element type survives
 * JSON deserialization.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.MarkerInfo;

import java.util.ArrayList;

class MarkerInfoTypeRef extends TypeToken<ArrayList<MarkerInfo>> {
	final IllegalReportActivity activity;

	MarkerInfoTypeRef(IllegalReportActivity activity) {
		this.activity = activity;
	}

}
