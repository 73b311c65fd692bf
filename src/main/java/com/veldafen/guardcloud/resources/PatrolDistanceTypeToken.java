/*
 * Gson type token capturing ArrayList<PatrolDistanceBean>, so JSON arrays can be parsed into that
 * generic list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PatrolDistanceBean;

import java.util.ArrayList;

class PatrolDistanceTypeToken extends TypeToken<ArrayList<PatrolDistanceBean>> {

	final PatrolDistanceRecordListActivity activity;

	PatrolDistanceTypeToken(PatrolDistanceRecordListActivity activity) {
		this.activity = activity;
	}
}
