/*
 * Captures ArrayList<CarCollectListBean> as a Gson TypeToken, so a JSON array can be deserialized
 * into a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CarCollectListBean;

import java.util.ArrayList;

class CollectListCarListType extends TypeToken<ArrayList<CarCollectListBean>> {

	final CollectListActivity activity;

	CollectListCarListType(CollectListActivity activity) {
		this.activity = activity;
	}
}
