/*
 * Gson type token for the generic type ArrayList<TaskRoute>, used to deserialize a JSON array of
 * routes into that list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;

class TaskRouteListTypeToken extends TypeToken<ArrayList<TaskRoute>> {

    final WJRPublishTaskActivity activity;

    TaskRouteListTypeToken(WJRPublishTaskActivity activity) {
        this.activity = activity;
    }

}
