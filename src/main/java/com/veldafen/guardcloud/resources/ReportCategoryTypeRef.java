/*
 * Gson TypeToken subclass capturing ArrayList<CLueReportCategoryWrapper>, so a JSON category list
 * can be read with its element type intact.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CLueReportCategoryWrapper;

import java.util.ArrayList;

class ReportCategoryTypeRef extends TypeToken<ArrayList<CLueReportCategoryWrapper>> {
	final IllegalReportActivity activity;

	ReportCategoryTypeRef(IllegalReportActivity activity) {
		this.activity = activity;
	}

}
