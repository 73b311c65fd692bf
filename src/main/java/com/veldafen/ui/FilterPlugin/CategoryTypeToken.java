package com.veldafen.ui.FilterPlugin;

import com.veldafen.bean.TaskCategoryBean;

import java.util.ArrayList;

/**
 * Subclass that captures ArrayList<TaskCategoryBean> as the target type for parsing category JSON.
 */
class CategoryTypeToken extends com.a.a.c.a_2<ArrayList<TaskCategoryBean>> {

    final TaskCategoryFilter owner;

    CategoryTypeToken(TaskCategoryFilter filter) {
        owner = filter;
    }
}
