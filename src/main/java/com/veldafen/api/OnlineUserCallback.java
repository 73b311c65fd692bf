package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineUser;

import java.util.ArrayList;

/**
 * 在线用户OnlineUser的Callback
 */
class OnlineUserCallback extends TypeToken<ArrayList<OnlineUser>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	OnlineUserCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
