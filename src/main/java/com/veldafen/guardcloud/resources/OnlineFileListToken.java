/*
 * Gson type token capturing the generic type ArrayList<OnlineFJBean>, so a JSON array can be
 * deserialized into that typed list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineFJBean;

import java.util.ArrayList;

class OnlineFileListToken extends TypeToken<ArrayList<OnlineFJBean>> {

    final WJRPublishTaskActivity activity;

    OnlineFileListToken(WJRPublishTaskActivity activity) {
        this.activity = activity;
    }

}
