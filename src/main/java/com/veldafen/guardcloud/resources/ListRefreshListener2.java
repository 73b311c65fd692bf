/*
 * Pull-to-refresh and load-more callbacks for IllegalReportList's XListView.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class ListRefreshListener2 implements XListView.XListViewListener {

    final IllegalReportList list;

    ListRefreshListener2(IllegalReportList l_) {
        list = l_;
    }

    @Override
    public void onRefresh() {
        // A refresh starts paging over at page 1, while load-more keeps whatever pageNo the list
        // holds; both call loadReports with false.
        list.pageNo = 1;
        list.loadReports(false);
    }

    @Override
    public void onLoadMore() {
        list.loadReports(false);
    }
}
