/*
 * Gson type token whose getType() gives ArrayList<TaskCategoryBean>. CategoryFilter parses its
 * asset with it, and the token keeps a reference to that filter.
 */
package com.veldafen.ui.FilterPlugin;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

class CategoryTreeTypeToken extends TypeToken<ArrayList<TaskCategoryBean>> {

    final CategoryFilter owner;

    CategoryTreeTypeToken(CategoryFilter filter) {
        owner = filter;
    }
}
