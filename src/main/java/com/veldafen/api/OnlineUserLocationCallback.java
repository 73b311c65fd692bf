/*
 * Gson TypeToken that captures the generic type ArrayList<OnlineUserLocation> at runtime and holds
 * the ApiClient it was given.
 */
package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineUserLocation;

import java.util.ArrayList;

class OnlineUserLocationCallback extends TypeToken<ArrayList<OnlineUserLocation>>{
	final ApiClient client;

	OnlineUserLocationCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
