/*
 * Retry handler for the empty view of the task-module screen that reloads the current tab starting
 * from its first page.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class TaskModuleEmptyRetryListener implements EmptyListView.OnRefreshListener {

    final TaskModuleScrollActivity activity;

    TaskModuleEmptyRetryListener(TaskModuleScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Page 0 resets personalPageIndex and page 1 resets generalPageIndex before loading; any
        // other page index does nothing.
        if (activity.getCurrentPage() == 0) {
            activity.personalPageIndex = 1;
            activity.loadPage(activity.personalPageIndex, activity.getCurrentPage(),
                    true);
        } else if (activity.getCurrentPage() == 1) {
            activity.generalPageIndex = 1;
            activity.loadPage(activity.generalPageIndex, activity.getCurrentPage(),
                    true);
        }
    }
}
