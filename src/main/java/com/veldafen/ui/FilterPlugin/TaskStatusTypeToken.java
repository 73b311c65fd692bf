/*
 * Gson type token giving ArrayList<TaskCategoryBean> for TaskStatusFilter's asset; it keeps that
 * filter.
 */
package com.veldafen.ui.FilterPlugin;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

class TaskStatusTypeToken extends TypeToken<ArrayList<TaskCategoryBean>> {

    final TaskStatusFilter owner;

    TaskStatusTypeToken(TaskStatusFilter filter) {
        owner = filter;
    }
}
