/*
 * Refresh callback for an empty-list placeholder that asks LandlordHistoryList to reload its
 * history, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class EmptyReloadListener implements EmptyListView.OnRefreshListener {

    final LandlordHistoryList list;

    EmptyReloadListener(LandlordHistoryList l_) {
        list = l_;
    }

    @Override
    public void onRefresh() {
        list.loadHistory(true);
    }
}
