/*
 * Gson TypeToken subclass that captures ArrayList<TaskRoute> as a generic type for parsing lists
 * of task routes.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;

/**
 * Type Token
 */
class TaskRouteTypeToken extends TypeToken<ArrayList<TaskRoute>> {

    final ExecTaskActivity activity;

    TaskRouteTypeToken(ExecTaskActivity execTaskActivity) {
        activity = execTaskActivity;
    }
}
