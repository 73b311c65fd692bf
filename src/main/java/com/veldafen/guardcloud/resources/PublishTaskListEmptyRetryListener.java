/*
 * Refresh from the empty-list view. It resets pageNo to 1 and calls loadTasks for that page with
 * true as the second argument.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class PublishTaskListEmptyRetryListener implements EmptyListView.OnRefreshListener {
    final PublishTaskListActivity activity;

    PublishTaskListEmptyRetryListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadTasks(activity.pageNo, true);
    }

}
