/*
 * Gson TypeToken that captures the generic type ArrayList<UserTreeNode> at runtime and holds the
 * ApiClient it was given.
 */
package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.UserTreeNode;

import java.util.ArrayList;

class UserTreeNodeCallback extends TypeToken<ArrayList<UserTreeNode>> {
	final ApiClient client;

	UserTreeNodeCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
