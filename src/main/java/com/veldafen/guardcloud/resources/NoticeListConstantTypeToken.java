/*
 * Gson type token capturing ArrayList<ConstantBean>, so JSON arrays can be parsed into that
 * generic list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.ConstantBean;

import java.util.ArrayList;

class NoticeListConstantTypeToken extends TypeToken<ArrayList<ConstantBean>> {

	final NoticeListActivity activity;

	NoticeListConstantTypeToken(NoticeListActivity activity) {
		this.activity = activity;
	}
}
