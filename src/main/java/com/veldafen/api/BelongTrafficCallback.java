package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.BelongTraffic;

import java.util.ArrayList;

/**
 * BelongTraffic列表的Callback
 */
class BelongTrafficCallback extends a_2<ArrayList<BelongTraffic>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	BelongTrafficCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
