package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.StealStatus;

import java.util.ArrayList;

/**
 * 失窃状态的Callback
 */
class StealStatusCallback extends a_2<ArrayList<StealStatus>> {

	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	StealStatusCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
