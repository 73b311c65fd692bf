/*
 * Tab switch handler for MassUserManage: tab 0 is users and any other tab is groups. It sets the
 * matching search hint, closes search, clears the keyword and shows progress. Then it resets that
 * tab's page number to 1 and loads the first page.
 */
package com.veldafen.guardcloud.resources;

class MassUserTabListener implements BaseScrollActivity.TabSelectListener  {

    final MassUserManage activity;

    MassUserTabListener(MassUserManage a_) {
        activity = a_;
    }

    @Override
    public void onTabSelected(int pos) {
        activity.searchInput.setHint(pos == 0 ? R.string.mass_user_search_hint : R.string.user_group_search_hint);
        activity.toggleSearch(false);
        activity.searchKeyword = "";
        activity.startProgress();
        if(pos == 0) {
            activity.userPageNo = 1;
            activity.loadUserPage(activity.userPageNo, false);
        } else {
            activity.groupPageNo = 1;
            activity.loadGroupPage(activity.groupPageNo, false);
        }
    }
}
