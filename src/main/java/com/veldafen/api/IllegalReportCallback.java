package com.veldafen.api;

import com.a.a.c.a_2;
import com.veldafen.guardcloud.qdn.illegalparking.EE110IllegalReportBean;

import java.util.ArrayList;

/**
 * 违法举报的Callback
 */
class IllegalReportCallback extends a_2<ArrayList<EE110IllegalReportBean>> {
	/**
	 * Holds the owning ApiClient and overrides nothing from a_2 here.
	 */
	final ApiClient client;

	IllegalReportCallback(ApiClient client) {
		super();
		this.client = client;
	}
}
