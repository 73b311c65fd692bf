/*
 * Gson type token whose getType() gives ArrayList<TaskCategoryBean>, built for a
 * TaskCategoryFilter and holding that filter.
 */
package com.veldafen.ui.FilterPlugin;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

class CategoryTypeToken extends TypeToken<ArrayList<TaskCategoryBean>> {

    final TaskCategoryFilter owner;

    CategoryTypeToken(TaskCategoryFilter filter) {
        owner = filter;
    }
}
