/*
 * On a tab switch it reloads tenants for the page now shown, reading getCurrentPage instead of
 * pos.
 */
package com.veldafen.guardcloud.resources;

class RoomDetailScrollListener implements BaseScrollActivity.TabSelectListener {
    final RentalHouseRoomDetailListActivity this$0;

    RoomDetailScrollListener(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onTabSelected(int pos) {
        this.this$0.loadTenants(this.this$0.getCurrentPage(), false);
    }
}
