/*
 * Pull listener for the tab-1 list: a refresh resets historyPage to 1 and then loads tab 1, while
 * load more loads tab 1 with historyPage left as is.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView.XListViewListener;

class UnleftTenantPullListener implements XListViewListener {
    final RentalHouseRoomDetailListActivity this$0;

    UnleftTenantPullListener(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh() {
        this.this$0.historyPage = 1;
        this.this$0.loadTenants(1, false);
    }

    @Override
    public void onLoadMore() {
        this.this$0.loadTenants(1, false);
    }
}
