/*
 * Pull listener for the tab-0 tenant list; both gestures load tab 0, and only a pull to refresh
 * resets currentPage2 to 1 first.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView.XListViewListener;

class RoomDetailPullListener implements XListViewListener {
    final RentalHouseRoomDetailListActivity this$0;

    RoomDetailPullListener(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh() {
        this.this$0.currentPage2 = 1;
        this.this$0.loadTenants(0, false);
    }

    @Override
    public void onLoadMore() {
        this.this$0.loadTenants(0, false);
    }
}
