/*
 * Refresh handler for the empty-list view. It resets CacheRecordActivity to page 1 and then
 * reloads records with true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class EmptyRetryListener implements EmptyListView.OnRefreshListener {
    final CacheRecordActivity activity;

    EmptyRetryListener(CacheRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadRecords(true);
    }
}
