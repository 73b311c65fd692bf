/*
 * Captures ArrayList<GroupUserDetail> as a Gson TypeToken, so a JSON array can be deserialized
 * into a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.GroupUserDetail;

import java.util.ArrayList;

class CreateGroupUserListType extends TypeToken<ArrayList<GroupUserDetail>> {

	final CreateGroupActivity activity;

	CreateGroupUserListType(CreateGroupActivity activity) {
		this.activity = activity;
	}
}
