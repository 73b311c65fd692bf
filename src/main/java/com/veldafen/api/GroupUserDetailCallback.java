package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.GroupUserDetail;

import java.util.ArrayList;

/**
 * 群组用户详情Callback
 */
class GroupUserDetailCallback extends TypeToken<ArrayList<GroupUserDetail>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	GroupUserDetailCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
