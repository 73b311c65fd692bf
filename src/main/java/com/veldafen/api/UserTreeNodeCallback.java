package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.UserTreeNode;

import java.util.ArrayList;

/**
 * Typed for a list of UserTreeNode, and only keeps the owning ApiClient.
 */
class UserTreeNodeCallback extends a_2<ArrayList<UserTreeNode>> {
	final ApiClient client;

	UserTreeNodeCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
