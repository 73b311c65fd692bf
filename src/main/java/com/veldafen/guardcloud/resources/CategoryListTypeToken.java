package com.veldafen.guardcloud.resources;

import com.veldafen.bean.CLueReportCategoryWrapper;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<CLueReportCategoryWrapper> as the type argument, so it stays
 * readable at runtime.
 */
class CategoryListTypeToken extends com.a.a.c.a_2<ArrayList<CLueReportCategoryWrapper>> {
    final ClueDisposeDetailActivity activity;

    CategoryListTypeToken(ClueDisposeDetailActivity activity) {
        this.activity = activity;
    }
}
