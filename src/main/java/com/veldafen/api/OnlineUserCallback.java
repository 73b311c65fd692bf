package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.OnlineUser;

import java.util.ArrayList;

/**
 * 在线用户OnlineUser的Callback
 */
class OnlineUserCallback extends a_2<ArrayList<OnlineUser>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	OnlineUserCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
