/*
 * Maps FilterView results to the filter fields of QFRWListActivity and reloads the page currently
 * shown. Type 10 sets the category pair, 14 the begin time, 15 the end time and 16 the task
 * status; null or empty results and other types are ignored.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.util.StringUtils;

class QFRWListFilterListener implements FilterView.FilterViewResultListener {
    final QFRWListActivity activity;

    QFRWListFilterListener(QFRWListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int _Type, Object[] _Value) {
        // The length check guarantees that _Value[0] exists for types 14 and 15.
        if (_Value == null || _Value.length == 0) {
            return;
        }

        if (_Type == 10) {
            // Needs a TaskCategoryBean[] at runtime, or the cast throws ClassCastException.
            TaskCategoryBean[] beans = (TaskCategoryBean[]) _Value;
            if (beans != null) {
                // One bean coded "all" clears both filters and reloads. Two beans set both filters
                // but reload only if both codes are non-empty, so codes "a" and "" are stored
                // without a reload. Other counts are ignored.
                if (beans.length == 1 && beans[0].getCode().equals("all")) {
                    activity.categoryFilter = "";
                    activity.subCategoryFilter = "";
                    activity.reloadPage(activity.getCurrentPage());
                } else if (beans.length == 2) {
                    activity.categoryFilter = beans[0].getCode();
                    activity.subCategoryFilter = beans[1].getCode();
                    if (!StringUtils.isEmpty(activity.subCategoryFilter)
                            && !StringUtils.isEmpty(activity.categoryFilter)) {
                        activity.reloadPage(activity.getCurrentPage());
                    }
                }
            }
        } else if (_Type == 14) {
            String value = (String) _Value[0];
            activity.beginTimeFilter = value;
            activity.reloadPage(activity.getCurrentPage());
        } else if (_Type == 15) {
            String value = (String) _Value[0];
            activity.endTimeFilter = value;
            activity.reloadPage(activity.getCurrentPage());
        } else if (_Type == 16) {
            TaskCategoryBean[] beans = (TaskCategoryBean[]) _Value;
            if (beans != null && beans.length == 1) {
                // A status of "all" becomes an empty filter; any other code is used unchanged.
                activity.taskStatusFilter = !beans[0].getCode().equals("all") ? beans[0].getCode() : "";
                activity.reloadPage(activity.getCurrentPage());
            }
        }
    }
}
