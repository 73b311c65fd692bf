/*
 * Pull-to-refresh and load-more callbacks for MassUserManage's user list.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class MassUserRefreshListener implements XListView.XListViewListener {

    final MassUserManage activity;

    MassUserRefreshListener(MassUserManage a_) {
        activity = a_;
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging to page 1; load-more reloads at the current userPageNo without
        // changing it here.
        activity.userPageNo = 1;
        activity.loadUserPage(activity.userPageNo, false);
    }

    @Override
    public void onLoadMore() {
        activity.loadUserPage(activity.userPageNo, false);
    }
}
