package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.bean.FeedbackListBean;

import java.util.ArrayList;

/**
 * 反馈列表的Callback
 */
class FeedbackListCallback extends a_2<ArrayList<FeedbackListBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	FeedbackListCallback(ApiClient client) {
		super();
		this.client = client;
	}

}
