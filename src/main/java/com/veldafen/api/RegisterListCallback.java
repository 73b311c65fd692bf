package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.RegisterListInfo;

import java.util.ArrayList;

/**
 * Typed for a list of RegisterListInfo, and only keeps the owning ApiClient.
 */
class RegisterListCallback extends a_2<ArrayList<RegisterListInfo>>{
	final ApiClient client;

	RegisterListCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
