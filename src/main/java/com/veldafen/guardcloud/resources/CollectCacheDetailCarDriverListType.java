/*
 * Captures ArrayList<CarDriverBean> as a Gson TypeToken, so a JSON array can be deserialized into
 * a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CarDriverBean;

import java.util.ArrayList;

class CollectCacheDetailCarDriverListType extends TypeToken<ArrayList<CarDriverBean>> {

	final CollectCacheDetailActivity activity;

	CollectCacheDetailCarDriverListType(CollectCacheDetailActivity activity) {
		this.activity = activity;
	}
}
