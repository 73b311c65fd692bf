/*
 * Captures ArrayList of TaskCategoryBean as a Gson TypeToken, so Gson can turn JSON into a typed
 * list of category beans.
 */
package com.veldafen.ui;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

class TaskCategoryListTokenAlt extends
		TypeToken<ArrayList<TaskCategoryBean>> {
	final FilterTaskView view;
	TaskCategoryListTokenAlt(FilterTaskView view) {
		this.view = view;
	}
}
