/*
 * Pull-to-refresh resets pageNo to 1 before loading, and load-more requests whatever page pageNo
 * currently holds. Both pass false as the second argument of loadPage.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView.XListViewListener;

/**
 * 列表下拉刷新、加载更多
 */
class PoliceLoadSearchRefreshListener implements XListViewListener {
    final PoliceLoadSearchActivity activity;

    PoliceLoadSearchRefreshListener(PoliceLoadSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadPage(activity.pageNo, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageNo, false);
    }
}
