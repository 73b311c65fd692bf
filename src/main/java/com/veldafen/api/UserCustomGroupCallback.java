package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.UserCustomGroup;

import java.util.ArrayList;

/**
 * 自定义群组Callback
 */
class UserCustomGroupCallback extends a_2<ArrayList<UserCustomGroup>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	UserCustomGroupCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
