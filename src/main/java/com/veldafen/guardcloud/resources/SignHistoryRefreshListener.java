/*
 * Drives paging of the sign-history list through the activity's loadPage and its shared next_page
 * counter.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class SignHistoryRefreshListener implements XListView.XListViewListener {

    final SignHistoryListActivity activity;

    SignHistoryRefreshListener(SignHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, while load-more requests whatever page next_page already
        // holds.
        activity.next_page = 1;
        activity.loadPage(activity.next_page, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.next_page, false);
    }
}
