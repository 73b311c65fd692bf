package com.veldafen.guardcloud.resources;

/**
 * Resets the search on tab change and loads the first page of the second tab.
 */
class UserManageTabListener implements BaseScrollActivity.TabSelectListener {

    final WJRUserManage activity;

    UserManageTabListener(WJRUserManage activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.searchInput.setHint(index == 0 ? R.string.search_user_name_or_org :
                R.string.user_group_search_hint);
        // Search is closed and its text cleared on every tab change, so a previous query never
        // carries over.
        activity.toggleSearch(false);
        activity.searchText = "";
        activity.startProgress();
        // Only tab 1 loads here, starting from page 1; tab 0 gets no load call.
        if (index == 1) {
            activity.pageNo = 1;
            activity.loadPage(activity.pageNo, false);
        }
    }

}
