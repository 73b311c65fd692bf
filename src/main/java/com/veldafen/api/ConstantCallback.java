package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * 常量ConstantBean的Callback
 */
class ConstantCallback extends TypeToken<ArrayList<ConstantBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	ConstantCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
