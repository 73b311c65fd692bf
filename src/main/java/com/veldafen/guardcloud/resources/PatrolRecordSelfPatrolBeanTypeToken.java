package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.SelfPatrolBean;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<SelfPatrolBean> as the generic superclass type argument.
 */
class PatrolRecordSelfPatrolBeanTypeToken extends a_2<ArrayList<SelfPatrolBean>> {

	final PatrolRecordListActivity activity;

	PatrolRecordSelfPatrolBeanTypeToken(PatrolRecordListActivity activity) {
		this.activity = activity;
	}
}
