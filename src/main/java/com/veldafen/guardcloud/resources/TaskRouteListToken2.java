/*
 * Gson type token that captures ArrayList<TaskRoute>, letting Gson deserialize a JSON array into a
 * typed route list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskRoute;

import java.util.ArrayList;

class TaskRouteListToken2 extends TypeToken<ArrayList<TaskRoute>> {

    final WJRPublishTaskActivity activity;

    TaskRouteListToken2(WJRPublishTaskActivity activity) {
        this.activity = activity;
    }

}
