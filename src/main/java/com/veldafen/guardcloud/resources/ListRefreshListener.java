/*
 * Pull-list listener for ExchangeRecordList. Refresh resets pageNo to 1 and reloads, while
 * load-more requests pageNo as it stands. Both pass false to loadPage.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class ListRefreshListener implements XListView.XListViewListener {
    final ExchangeRecordList list;

    ListRefreshListener(ExchangeRecordList exchangeRecordList) {
        list = exchangeRecordList;
    }

    @Override
    public void onRefresh() {
        list.pageNo = 1;
        list.loadPage(list.pageNo, false);
    }

    @Override
    public void onLoadMore() {
        list.loadPage(list.pageNo, false);
    }
}
