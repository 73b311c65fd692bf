package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UserRedPacket;

import java.util.ArrayList;

/**
 * 用户红包Callback
 */
class UserRedPacketCallback extends TypeToken<ArrayList<UserRedPacket>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	UserRedPacketCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
