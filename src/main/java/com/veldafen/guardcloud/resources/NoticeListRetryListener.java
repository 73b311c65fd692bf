/*
 * Retry handler for the notice list's empty view. It resets the current tab's page counter to 1,
 * allPage on page 0 and myPage otherwise, and reloads notices from that page.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

/**
 * Reloads the first page of the current tab.
 */
class NoticeListRetryListener implements EmptyListView.OnRefreshListener {

    final WJRNoticeListActivity activity;

    NoticeListRetryListener(WJRNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.getCurrentPage() == 0) {
            activity.allPage = 1;
            activity.loadNotices(activity.allPage, false);
        } else {
            activity.myPage = 1;
            activity.loadNotices(activity.myPage, false);
        }
    }

}
