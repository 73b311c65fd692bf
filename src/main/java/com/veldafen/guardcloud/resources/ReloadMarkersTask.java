/*
 * Rebuilds the clustered markers. It caches points and clears all cluster items, then adds the
 * online users back unless the current user's type is 1111 or keepSelected is set. Finally it
 * finishes clustering and sends message 1113 through the helper's handler.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.ServiceHelper;

/**
 * 重新加载标注点任务
 */
class ReloadMarkersTask implements Runnable {
    final FJRealTimeLocation location;
    final boolean keepSelected;
    final ServiceHelper messenger;

    /**
     * @param keepSelected 为 true 时不重绘在线人员标注点
     * @param messenger    消息通知
     */
    ReloadMarkersTask(FJRealTimeLocation location, boolean keepSelected, ServiceHelper messenger) {
        this.location = location;
        this.keepSelected = keepSelected;
        this.messenger = messenger;
    }

    @Override
    public void run() {
        location.cachePoints();
        location.clusterManager.clearItems();
        // Both branches finish clustering and send 1113; they differ only in adding onlineBeans.
        if (location.currentUser.getUser_type() == 1111 || keepSelected) {
            location.finishClustering();
            messenger.getHandler().sendEmptyMessage(1113);
        } else {
            location.addMarkers(location.onlineBeans);
            location.finishClustering();
            messenger.getHandler().sendEmptyMessage(1113);
        }
    }
}
