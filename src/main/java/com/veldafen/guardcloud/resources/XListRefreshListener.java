/*
 * Pull-to-refresh listener for the user management list. Refresh resets pageNo to 1 and loads that
 * page, while load-more loads whatever page pageNo currently holds.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.XListView;

class XListRefreshListener implements XListView.XListViewListener {

    final WJRUserManage activity;

    XListRefreshListener(WJRUserManage activity) {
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
