/*
 * Timer task that re-requests online users unless a marker is selected or a load is already in
 * progress.
 */
package com.veldafen.guardcloud.resources;

import java.util.TimerTask;

import com.veldafen.util.StringUtils;

/**
 * 刷新位置信息的任务
 */
class RefreshLocationTask extends TimerTask {
    final FJRealTimeLocation location;

    RefreshLocationTask(FJRealTimeLocation location) {
        super();
        this.location = location;
    }

    @Override
    public void run() {
        if (location.selectedInfo != null) {
            StringUtils.log("FJRealTimeLocation", "has selected one marker, we cant load data when select one marker");
            return;
        }

        if (location.loading) {
            return;
        }
        // quiet is set before the type check, so it becomes true even when a type 1111 user, or a
        // null currentUser, skips the request.
        location.quiet = true;
        if (location.currentUser != null && location.currentUser.getUser_type() != 1111) {
            location.requestOnlineUsers(location.currentUser, false, true);
        }
    }
}
