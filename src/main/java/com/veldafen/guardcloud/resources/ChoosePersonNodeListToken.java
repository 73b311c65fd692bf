/*
 * Gson type token for ArrayList<Node>; subclassing preserves the element type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

class ChoosePersonNodeListToken extends TypeToken<ArrayList<Node>> {
	
	final ChoosePerson person;
	
	ChoosePersonNodeListToken(ChoosePerson person) {
		super();
		this.person = person;
	}
	
}
