package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.StealStatus;

import java.util.ArrayList;

/**
 * 失窃状态的Callback
 */
class StealStatusCallback extends TypeToken<ArrayList<StealStatus>> {

	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	StealStatusCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
