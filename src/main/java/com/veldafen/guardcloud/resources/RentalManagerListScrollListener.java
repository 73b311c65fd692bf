/*
 * Tab change callback for the rental manager list that passes the newly selected tab index to
 * initCursor.
 */
package com.veldafen.guardcloud.resources;

class RentalManagerListScrollListener implements BaseScrollActivity.TabSelectListener {
    final RentalManagerListActivity this$0;

    RentalManagerListScrollListener(RentalManagerListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onTabSelected(int pos) {
        this.this$0.initCursor(pos);
    }
}
