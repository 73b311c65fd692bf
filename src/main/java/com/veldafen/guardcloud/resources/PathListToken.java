/*
 * TypeToken subclass that keeps the full ArrayList<PathBean> type for Gson, so a JSON array parses
 * into path beans.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PathBean;

import java.util.ArrayList;

/**
 * 路径列表解析
 */
class PathListToken extends TypeToken<ArrayList<PathBean>> {
    final ExecTaskActivity activity;

    PathListToken(ExecTaskActivity activity) {
        this.activity = activity;
    }
}
