/*
 * Gson TypeToken that captures the generic type ArrayList<RegisterListInfo> at runtime and holds
 * the ApiClient it was given.
 */
package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.RegisterListInfo;

import java.util.ArrayList;

class RegisterListCallback extends TypeToken<ArrayList<RegisterListInfo>>{
	final ApiClient client;

	RegisterListCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
