/*
 * Captures ArrayList<PersonnelCollectListBean> as a Gson TypeToken, so a JSON array can be
 * deserialized into a list of that bean.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PersonnelCollectListBean;

import java.util.ArrayList;

class CollectListPersonnelListType extends TypeToken<ArrayList<PersonnelCollectListBean>> {

	final CollectListActivity activity;

	CollectListPersonnelListType(CollectListActivity activity) {
		this.activity = activity;
	}
}
