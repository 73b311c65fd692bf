/*
 * Receives filter picks for the notice list. Request code 17 sets the type filter and 18 sets the
 * read filter, each taken from the code of a single selected TaskCategoryBean, and then the
 * current tab reloads.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;

/**
 * Applies the selected notice type or read filter.
 */
class FilterResultListener implements FilterView.FilterViewResultListener {

    final WJRNoticeListActivity activity;

    FilterResultListener(WJRNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, Object[] result) {
        // Null or empty results are ignored and leave both filters unchanged.
        if (result == null || result.length == 0) {
            return;
        }
        if (requestCode == 17) {
            TaskCategoryBean[] typeBeans = (TaskCategoryBean[]) result;
            // Only a single selection is applied; a null code is still stored but skips the
            // reload.
            if (typeBeans != null && typeBeans.length == 1) {
                activity.infoTypeFilter = typeBeans[0].getCode();
                if (activity.infoTypeFilter != null) {
                    activity.reloadTab(activity.getCurrentPage());
                }
            }
        } else if (requestCode == 18) {
            TaskCategoryBean[] readBeans = (TaskCategoryBean[]) result;
            if (readBeans != null && readBeans.length == 1) {
                activity.readFilter = readBeans[0].getCode();
                if (activity.readFilter != null) {
                    activity.reloadTab(activity.getCurrentPage());
                }
            }
        }
    }

}
