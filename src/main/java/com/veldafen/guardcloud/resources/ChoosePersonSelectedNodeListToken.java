package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

/**
 * Subclass so Gson can see the ArrayList<Node> element type for the nodes chosen on the group tab.
 */
class ChoosePersonSelectedNodeListToken extends TypeToken<ArrayList<Node>> {

	ChoosePersonSelectedNodeListToken() {
		super();
	}

}
