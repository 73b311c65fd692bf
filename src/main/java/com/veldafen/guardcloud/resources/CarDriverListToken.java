/*
 * Gson type token for ArrayList<CarDriverBean>, keeping the element type available at runtime
 * through getType().
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CarDriverBean;

import java.util.ArrayList;

class CarDriverListToken extends TypeToken<ArrayList<CarDriverBean>> {
	
	final CarCollectActivity activity;
	
	CarDriverListToken(CarCollectActivity activity) {
		super();
		this.activity = activity;
	}
	
}
