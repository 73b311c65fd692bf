/*
 * Retries the feedback list from page 1 when the empty-list view asks for a refresh.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

/**
 * 监听空数据的重试事件
 */
class EmptyListRetryListener2 implements EmptyListView.OnRefreshListener {
    final FeedbackRecordList recordList;

    EmptyListRetryListener2(FeedbackRecordList recordList) {
        this.recordList = recordList;
    }

    @Override
    public void onRefresh() {
        recordList.pageNo = 1;
        // Passes true here, while the pull-to-refresh path in FeedbackListListener passes false.
        recordList.loadPage(recordList.pageNo, true);
    }
}
