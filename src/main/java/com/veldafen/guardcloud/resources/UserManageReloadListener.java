/*
 * Reload handler for the empty list view: each refresh request reloads the user management
 * screen's current tab, passing true.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class UserManageReloadListener implements EmptyListView.OnRefreshListener {
    final WJRUserManage userManage;
    UserManageReloadListener(WJRUserManage userManage) {
        this.userManage = userManage;
    }

    @Override
    public void onRefresh() {
        userManage.refreshCurrentTab(true);
    }
}
