/*
 * Runnable that starts the refresh animation on the list of the tab now shown: page 0 uses the
 * current list, any other page the history list.
 */
package com.veldafen.guardcloud.resources;

class RoomDetailListRefreshTask implements Runnable {
    final RentalHouseRoomDetailListActivity this$0;

    RoomDetailListRefreshTask(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        if (this.this$0.getCurrentPage() == 0) {
            this.this$0.currentList.getListView().startRefresh();
        } else {
            this.this$0.historyList.getListView().startRefresh();
        }
    }
}
