/*
 * Gson type token for ArrayList<SelfPatrolBean>, the same generic type as the other patrol token,
 * so JSON arrays can be parsed into that list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.SelfPatrolBean;

import java.util.ArrayList;

class PatrolRecordSelfPatrolListTypeToken extends TypeToken<ArrayList<SelfPatrolBean>> {

	final PatrolRecordListActivity activity;

	PatrolRecordSelfPatrolListTypeToken(PatrolRecordListActivity activity) {
		this.activity = activity;
	}
}
