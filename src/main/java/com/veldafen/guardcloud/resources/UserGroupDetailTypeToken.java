/*
 * Gson type token for ArrayList<GroupUserDetail>, so parsed lists hold GroupUserDetail items, not
 * generic maps.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.GroupUserDetail;

import java.util.ArrayList;

class UserGroupDetailTypeToken extends TypeToken<ArrayList<GroupUserDetail>> {

	final UserGroupDetail detail;

	UserGroupDetailTypeToken(UserGroupDetail detail) {
		this.detail = detail;
	}
}
