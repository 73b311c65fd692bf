package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * 常量ConstantBean的Callback
 */
class ConstantCallback extends a_2<ArrayList<ConstantBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	ConstantCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
