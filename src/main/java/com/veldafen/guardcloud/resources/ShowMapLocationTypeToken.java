/*
 * Gson type token that keeps ArrayList<LocationList> at runtime, so JSON location data can be read
 * into that generic list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LocationList;

import java.util.ArrayList;

class ShowMapLocationTypeToken extends TypeToken<ArrayList<LocationList>> {
	final ShowMapActivity activity;

    ShowMapLocationTypeToken(ShowMapActivity activity) {
		this.activity = activity;
	}
}
