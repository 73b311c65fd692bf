/*
 * Pull-to-refresh and load-more handler working on leaderPageNo. Refresh resets the cursor, hides
 * search and reloads from page 1; load-more requests whatever page leaderPageNo holds. Both pass
 * false.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class PublishTaskListPullListener implements XListView.XListViewListener {
    final PublishTaskListActivity activity;

    PublishTaskListPullListener(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.initCursor(2);
        activity.toggleSearch(false);
        activity.leaderPageNo = 1;
        activity.loadTasks(activity.leaderPageNo,
                false);
    }

    @Override
    public void onLoadMore() {
        activity.loadTasks(activity.leaderPageNo,
                false);
    }
}
