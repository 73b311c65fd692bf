package com.veldafen.guardcloud.resources;

import com.a.a.c.a_2;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<ConstantBean> as the generic superclass type argument.
 */
class PersonnelCollectConstantTypeToken extends a_2<ArrayList<ConstantBean>> {

	final PersonnelCollectActivity activity;

	PersonnelCollectConstantTypeToken(PersonnelCollectActivity activity) {
		this.activity = activity;
	}
}
