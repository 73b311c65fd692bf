package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UserCustomGroup;

import java.util.ArrayList;

/**
 * 自定义群组Callback
 */
class UserCustomGroupCallback extends TypeToken<ArrayList<UserCustomGroup>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	UserCustomGroupCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
