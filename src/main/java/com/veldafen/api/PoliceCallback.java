package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PoliceBean;

import java.util.ArrayList;

/**
 * 警察列表Callback
 */
class PoliceCallback extends TypeToken<ArrayList<PoliceBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	PoliceCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
