/*
 * Gson type token carrying ArrayList<TrainListBean> at runtime, so parsed lists hold TrainListBean
 * items, not generic maps.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TrainListBean;

import java.util.ArrayList;

class TrainSlideListTypeToken extends TypeToken<ArrayList<TrainListBean>> {

	final TrainSlideActivity activity;

	TrainSlideListTypeToken(TrainSlideActivity activity) {
		this.activity = activity;
	}
}
