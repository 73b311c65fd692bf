/*
 * Subclasses TypeToken so Gson can recover the ArrayList<OnlineFJBean> type at runtime and parse a
 * JSON array into that list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.OnlineFJBean;

import java.util.ArrayList;

class OnlineFJListToken extends TypeToken<ArrayList<OnlineFJBean>> {
    final FJRealTimeLocation location;

    OnlineFJListToken(FJRealTimeLocation location) {
        this.location = location;
    }
}
