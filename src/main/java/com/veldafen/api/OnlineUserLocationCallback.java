package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.OnlineUserLocation;

import java.util.ArrayList;

/**
 * Typed for a list of OnlineUserLocation, and only keeps the owning ApiClient.
 */
class OnlineUserLocationCallback extends a_2<ArrayList<OnlineUserLocation>>{
	final ApiClient client;

	OnlineUserLocationCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
