/*
 * Receives filter choices for the user management screen and refreshes the current tab when
 * exactly one item is chosen.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.TaskCategoryBean;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.util.StringUtils;

class UserFilterResultListener implements FilterView.FilterViewResultListener {
    final WJRUserManage userManage;
    UserFilterResultListener(WJRUserManage userManage) {
        this.userManage = userManage;
    }

    @Override
    public void onResult(int filterId, Object[] result) {
        if (result != null && result.length != 0) {
            // Filter 19 must deliver an OnlineUser[] and filter 20 a TaskCategoryBean[] at run
            // time, or the array cast throws; other filter ids are ignored.
            if (filterId == 19) {
                OnlineUser[] units = (OnlineUser[]) result;
                // With several users chosen, the previous selection is kept and no refresh
                // happens.
                if (units != null && units.length == 1) {
                    userManage.selectedCount = units[0].getId();
                    userManage.refreshCurrentTab(true);
                }
            } else if (filterId == 20) {
                TaskCategoryBean[] category = (TaskCategoryBean[]) result;
                if (category != null && category.length == 1) {
                    userManage.selectedName = category[0].getCode();
                    // An empty category code is still stored, but it does not trigger a refresh.
                    if(!StringUtils.isEmpty(userManage.selectedName)){
                        userManage.refreshCurrentTab(true);
                    }
                }
            }
        }
    }
}
