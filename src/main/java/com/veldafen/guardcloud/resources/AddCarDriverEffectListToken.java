/*
 * Gson type token for ArrayList<PersonalEffectInfo>; the subclass keeps the element type, which
 * erasure would drop, readable through getType().
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PersonalEffectInfo;

import java.util.ArrayList;

class AddCarDriverEffectListToken extends TypeToken<ArrayList<PersonalEffectInfo>> {
	
	final AddCarDriverActivity activity;
	
	AddCarDriverEffectListToken(AddCarDriverActivity activity) {
		super();
		this.activity = activity;
	}
	
}
