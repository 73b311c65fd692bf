package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PathBean;

import java.util.ArrayList;

/**
 * 路径PathBean的Callback
 */
class PathCallback extends TypeToken<ArrayList<PathBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	PathCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
