package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.BelongTraffic;

import java.util.ArrayList;

/**
 * BelongTraffic列表的Callback
 */
class BelongTrafficCallback extends TypeToken<ArrayList<BelongTraffic>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	BelongTrafficCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
