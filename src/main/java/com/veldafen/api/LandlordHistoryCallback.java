package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.LandlordHistory;

import java.util.ArrayList;

/**
 * 房东历史Callback
 */
class LandlordHistoryCallback extends a_2<ArrayList<LandlordHistory>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	LandlordHistoryCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
