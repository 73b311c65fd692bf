/*
 * Gson type token giving ArrayList<TaskCategoryBean> for parsing MassUserFilter's asset; it keeps
 * that filter.
 */
package com.veldafen.ui.FilterPlugin;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

class MassUserTypeToken extends TypeToken<ArrayList<TaskCategoryBean>> {

    final MassUserFilter owner;

    MassUserTypeToken(MassUserFilter filter) {
        owner = filter;
    }
}
