/*
 * Captures the generic type ArrayList<ConstantBean> as a Gson TypeToken, so a JSON array can be
 * parsed into that list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

class AddCarDriverConstantListType extends TypeToken<ArrayList<ConstantBean>> {

	final AddCarDriverActivity activity;

	AddCarDriverConstantListType(AddCarDriverActivity activity) {
		this.activity = activity;
	}
}
