/*
 * Empty-list retry for QFRWListActivity. On page 0 it resets publishPageNo to 1, on page 1 it
 * resets usualPageNo to 1, and then requests that page's task list with true; other pages do
 * nothing.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class QFRWListEmptyRetryListener implements EmptyListView.OnRefreshListener {
    final QFRWListActivity activity;

    QFRWListEmptyRetryListener(QFRWListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.getCurrentPage() == 0) {
            activity.publishPageNo = 1;
            activity.requestTaskList(activity.getCurrentPage(), true);
        } else if (activity.getCurrentPage() == 1) {
            activity.usualPageNo = 1;
            activity.requestTaskList(activity.getCurrentPage(), true);
        }
    }

}
