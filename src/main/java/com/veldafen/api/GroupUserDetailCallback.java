package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.GroupUserDetail;

import java.util.ArrayList;

/**
 * 群组用户详情Callback
 */
class GroupUserDetailCallback extends a_2<ArrayList<GroupUserDetail>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	GroupUserDetailCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
