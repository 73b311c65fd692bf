/*
 * Retry action for the empty list view on the rental manager list: it resets the page counter of
 * the tab now shown to 1 and reloads that tab.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView.OnRefreshListener;

class RentalManagerEmptyRetryListener implements OnRefreshListener {
    final RentalManagerListActivity this$0;

    RentalManagerEmptyRetryListener(RentalManagerListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh() {
        if (this.this$0.getCurrentPage() == 0) {
            this.this$0.firstPage = 1;
            this.this$0.loadList(this.this$0.firstPage, true);
        } else if (this.this$0.getCurrentPage() == 1) {
            this.this$0.secondPage = 1;
            // Tabs other than 0 and 1 trigger no reload.
            this.this$0.loadList(this.this$0.secondPage, true);
        }
    }
}
