/*
 * Pull-to-refresh and load-more handler working on pageNo. Refresh calls initCursor(2), hides
 * search and loads page 1; load-more loads whatever page pageNo holds. Both pass false to
 * loadTasks.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class PublishTaskListRefreshListener implements XListView.XListViewListener {
    final PublishTaskListActivity activity;

    PublishTaskListRefreshListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.initCursor(2);
        activity.toggleSearch(false);
        activity.pageNo = 1;
        activity.loadTasks(activity.pageNo, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadTasks(activity.pageNo, false);
    }
}
