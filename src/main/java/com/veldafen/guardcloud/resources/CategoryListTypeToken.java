/*
 * Subclass of Gson's TypeToken that keeps the full ArrayList<CLueReportCategoryWrapper> type at
 * runtime, so getType() can drive deserializing a category list.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CLueReportCategoryWrapper;

import java.util.ArrayList;

class CategoryListTypeToken extends TypeToken<ArrayList<CLueReportCategoryWrapper>> {
    final ClueDisposeDetailActivity activity;

    CategoryListTypeToken(ClueDisposeDetailActivity activity) {
        this.activity = activity;
    }
}
