/*
 * Gson type token capturing ArrayList<ConstantBean>, so JSON arrays can be parsed into that
 * generic list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

class PersonnelCollectConstantTypeToken extends TypeToken<ArrayList<ConstantBean>> {

	final PersonnelCollectActivity activity;

	PersonnelCollectConstantTypeToken(PersonnelCollectActivity activity) {
		this.activity = activity;
	}
}
