/*
 * Refresh from the empty-list view. It resets leaderPageNo to 1 and reloads that first page,
 * passing true as the second argument to loadTasks.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class PublishTaskListEmptyLoadListener implements EmptyListView.OnRefreshListener {
    final PublishTaskListActivity activity;

    PublishTaskListEmptyLoadListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.leaderPageNo = 1;
        activity.loadTasks(activity.leaderPageNo,
                true);
    }

}
