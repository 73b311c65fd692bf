/*
 * Turns FilterView results into query fields on PublishTaskListActivity and reloads the data. Type
 * 10 sets category and subCategory, 14 sets beginTime, 15 sets endTime and 16 sets taskStatus;
 * null or empty results and other types change nothing.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.util.StringUtils;

class PublishTaskListFilterListener implements FilterView.FilterViewResultListener {
    final PublishTaskListActivity activity;

    PublishTaskListFilterListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int _Type, Object[] _Value) {
        // This length check ensures the later _Value[0] reads for types 14 and 15 stay in bounds.
        if (_Value == null || _Value.length == 0) {
            return;
        }

        if (_Type == 10) {
            // The array must be a TaskCategoryBean[] at runtime; an Object[] holding beans fails
            // this cast with ClassCastException.
            TaskCategoryBean[] beans = (TaskCategoryBean[]) _Value;
            if (beans != null) {
                // A single bean coded "all" clears both fields. Two beans set both, but the reload
                // runs only when both codes are non-empty, so codes "a" and "" store the values
                // without reloading. Other counts are ignored.
                if (beans.length == 1 && beans[0].getCode().equals("all")) {
                    activity.category = "";
                    activity.subCategory = "";
                    activity.reloadData();
                } else if (beans.length == 2) {
                    activity.category = beans[0].getCode();
                    activity.subCategory = beans[1].getCode();
                    if (!StringUtils.isEmpty(activity.subCategory)
                            && !StringUtils.isEmpty(activity.category)) {
                        activity.reloadData();
                    }
                }
            }
        } else if (_Type == 14) {
            String value = (String) _Value[0];
            activity.beginTime = value;
            activity.reloadData();
        } else if (_Type == 15) {
            String value = (String) _Value[0];
            activity.endTime = value;
            activity.reloadData();
        } else if (_Type == 16) {
            TaskCategoryBean[] beans = (TaskCategoryBean[]) _Value;
            if (beans != null && beans.length == 1) {
                activity.taskStatus = !beans[0].getCode().equals("all") ? beans[0].getCode() : "";
                activity.reloadData();
            }
        }
    }
}
