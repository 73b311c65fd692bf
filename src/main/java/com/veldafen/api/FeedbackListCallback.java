package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.FeedbackListBean;

import java.util.ArrayList;

/**
 * 反馈列表的Callback
 */
class FeedbackListCallback extends TypeToken<ArrayList<FeedbackListBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	FeedbackListCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
