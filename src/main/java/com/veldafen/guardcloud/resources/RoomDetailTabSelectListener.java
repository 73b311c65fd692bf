package com.veldafen.guardcloud.resources;

/**
 * Selecting a tenant tab of the room screen loads that tab again from its first page (a reply for
 * a tab that is no longer shown is dropped, so the shown tab must ask for its own list).
 */
class RoomDetailTabSelectListener implements BaseScrollActivity.TabSelectListener {
    final RentalHouseRoomDetailListActivity activity;

    RoomDetailTabSelectListener(RentalHouseRoomDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int pos) {
        if (pos == 0) {
            activity.currentPage2 = 1;
        } else {
            activity.historyPage = 1;
        }
        activity.loadTenants(pos, false);
    }
}
