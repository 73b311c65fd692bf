package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.PathBean;

import java.util.ArrayList;

/**
 * 路径PathBean的Callback
 */
class PathCallback extends a_2<ArrayList<PathBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	PathCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
