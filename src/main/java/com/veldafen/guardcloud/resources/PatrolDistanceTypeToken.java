package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.PatrolDistanceBean;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<PatrolDistanceBean> as the generic superclass type argument.
 */
class PatrolDistanceTypeToken extends a_2<ArrayList<PatrolDistanceBean>> {

	final PatrolDistanceRecordListActivity activity;

	PatrolDistanceTypeToken(PatrolDistanceRecordListActivity activity) {
		this.activity = activity;
	}
}
