/*
 * Refresh callback for an empty-list placeholder that asks IllegalReportList to reload its
 * reports, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class EmptyRefreshListener implements EmptyListView.OnRefreshListener {

    final IllegalReportList list;

    EmptyRefreshListener(IllegalReportList l_) {
        list = l_;
    }

    @Override
    public void onRefresh() {
        list.loadReports(true);
    }
}
