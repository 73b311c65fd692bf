/*
 * Triggers an automatic refresh of the list for the current pickType: publishListView when
 * pickType is 0, and leaderListView for any other value.
 */
package com.veldafen.guardcloud.resources;

class PublishTaskListRefreshRunnable implements Runnable {
    final PublishTaskListActivity activity;

    PublishTaskListRefreshRunnable(PublishTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pickType == 0) {
            activity.publishListView.autoRefresh();
        } else {
            activity.leaderListView.autoRefresh();
        }
    }
}
