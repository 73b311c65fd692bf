/*
 * Captures ArrayList<PersonalEffectInfo> as a Gson TypeToken, so a JSON array can be deserialized
 * into a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PersonalEffectInfo;

import java.util.ArrayList;

class CollectCacheDetailPersonalListType extends TypeToken<ArrayList<PersonalEffectInfo>> {

	final CollectCacheDetailActivity activity;

	CollectCacheDetailPersonalListType(CollectCacheDetailActivity activity) {
		this.activity = activity;
	}
}
