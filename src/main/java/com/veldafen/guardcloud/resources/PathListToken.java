package com.veldafen.guardcloud.resources;

import com.veldafen.bean.PathBean;

import java.util.ArrayList;

/**
 * 路径列表解析
 */
class PathListToken extends com.a.a.c.a_2<ArrayList<PathBean>> {
    /**
     * The type argument ArrayList<PathBean> is all this subclass adds, apart from holding the
     * activity.
     */
    final ExecTaskActivity activity;

    PathListToken(ExecTaskActivity activity) {
        this.activity = activity;
    }
}
