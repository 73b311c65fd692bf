/*
 * Tap-to-refresh on the empty list view reloads from page 1. It passes true as the second argument
 * of loadPage, where the pull-down listener passes false.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView.OnRefreshListener;

/**
 * 点击刷新列表
 */
class PoliceParkRecordEmptyRefreshListener implements OnRefreshListener {
    final PoliceIlleagalParkRecordListActivity activity;

    PoliceParkRecordEmptyRefreshListener(PoliceIlleagalParkRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNo = 1;
        activity.loadPage(activity.pageNo, true);
    }
}
