package com.veldafen.api;

import com.google.gson.reflect.TypeToken;
import com.veldafen.guardcloud.qdn.illegalparking.EE110IllegalReportBean;

import java.util.ArrayList;

/**
 * 违法举报的Callback
 */
class IllegalReportCallback extends TypeToken<ArrayList<EE110IllegalReportBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from TypeToken here.
	 */
	final ApiClient client;

	IllegalReportCallback(ApiClient client) {
		super();
		this.client = client;
	}
}
