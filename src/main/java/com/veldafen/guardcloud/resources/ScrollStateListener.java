/*
 * Tab handler that loads owner history only the first time tab 1 is shown, while ownerListView
 * still has no adapter; other tabs are ignored.
 */
package com.veldafen.guardcloud.resources;

class ScrollStateListener implements BaseScrollActivity.TabSelectListener {

    final LandlordHistoryList list;

    ScrollStateListener(LandlordHistoryList l_) {
        list = l_;
    }

    @Override
    public void onTabSelected(int tab) {
        if(tab == 1) {
            if(list.ownerListView.getAdapter() == null) {
                list.loadHistory(true);
            }
        }
    }
}
