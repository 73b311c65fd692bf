/*
 * Retry hook for an empty list view that resets ExchangeRecordList to page 1 and reloads it,
 * passing true to loadPage.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class EmptyRetryListener2 implements EmptyListView.OnRefreshListener {

    final ExchangeRecordList list;

    EmptyRetryListener2(ExchangeRecordList exchangeRecordList) {
        list = exchangeRecordList;
    }

    @Override
    public void onRefresh() {
        list.pageNo = 1;
        list.loadPage(list.pageNo, true);
    }
}
