package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.UserRedPacket;

import java.util.ArrayList;

/**
 * 用户红包Callback
 */
class UserRedPacketCallback extends a_2<ArrayList<UserRedPacket>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	UserRedPacketCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
