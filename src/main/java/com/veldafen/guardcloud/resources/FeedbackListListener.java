/*
 * Drives feedback list paging: pull-to-refresh resets pageNo to 1 before loading, and load-more
 * asks for whatever page number the list holds at that moment.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

/**
 * 反馈列表监听器
 */
class FeedbackListListener implements XListView.XListViewListener {
    final FeedbackRecordList recordList;

    FeedbackListListener(FeedbackRecordList recordList) {
        this.recordList = recordList;
    }

    @Override
    public void onRefresh() {
        recordList.pageNo = 1;
        recordList.loadPage(recordList.pageNo, false);
    }

    @Override
    public void onLoadMore() {
        recordList.loadPage(recordList.pageNo, false);
    }
}
