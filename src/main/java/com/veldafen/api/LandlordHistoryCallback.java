package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.LandlordHistory;

import java.util.ArrayList;

/**
 * 房东历史Callback
 */
class LandlordHistoryCallback extends TypeToken<ArrayList<LandlordHistory>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	LandlordHistoryCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
