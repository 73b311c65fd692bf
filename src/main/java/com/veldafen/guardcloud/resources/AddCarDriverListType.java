/*
 * Captures ArrayList<PersonalEffectInfo> as a Gson TypeToken, so a JSON array can be deserialized
 * into a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PersonalEffectInfo;

import java.util.ArrayList;

class AddCarDriverListType extends TypeToken<ArrayList<PersonalEffectInfo>> {

	final AddCarDriverActivity activity;

	AddCarDriverListType(AddCarDriverActivity activity) {
		this.activity = activity;
	}
}
