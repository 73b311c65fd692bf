/*
 * Gson type token for ArrayList<GroupUserDetail>, keeping the generic element type available at
 * runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.GroupUserDetail;

import java.util.ArrayList;

class ChoosePersonGroupUserListToken extends TypeToken<ArrayList<GroupUserDetail>> {
	
	final ChoosePerson person;
	
	ChoosePersonGroupUserListToken(ChoosePerson person) {
		super();
		this.person = person;
	}
	
}
