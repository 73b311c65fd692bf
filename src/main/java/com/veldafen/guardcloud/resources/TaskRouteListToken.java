/*
 * Gives Gson the full ArrayList<TaskRoute> type through this TypeToken subclass, so a JSON array
 * parses into task route objects.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;

/**
 * 轨迹解析类
 */
class TaskRouteListToken extends TypeToken<ArrayList<TaskRoute>> {
    final ExecTaskActivity activity;

    TaskRouteListToken(ExecTaskActivity activity) {
        this.activity = activity;
    }
}
