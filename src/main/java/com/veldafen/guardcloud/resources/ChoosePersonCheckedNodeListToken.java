/*
 * Gson type token for ArrayList<Node>, keeping the element type readable at runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

class ChoosePersonCheckedNodeListToken extends TypeToken<ArrayList<Node>> {
	
	final ChoosePerson person;
	
	ChoosePersonCheckedNodeListToken(ChoosePerson person) {
		super();
		this.person = person;
	}
	
}
