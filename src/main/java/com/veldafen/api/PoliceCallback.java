package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.PoliceBean;

import java.util.ArrayList;

/**
 * 警察列表Callback
 */
class PoliceCallback extends a_2<ArrayList<PoliceBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	PoliceCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
