/*
 * Gson type token for ArrayList<Node>, so parsed lists hold Node items, not generic maps.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

class WJRChooseOrgTreeTypeToken extends TypeToken<ArrayList<Node>> {

	final WJRChooseOrgActivity activity;

	WJRChooseOrgTreeTypeToken(WJRChooseOrgActivity activity) {
		this.activity = activity;
	}
}
