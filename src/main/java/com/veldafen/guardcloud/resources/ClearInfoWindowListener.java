/*
 * Closes any info window open on the task activity's Baidu map when clicked, and does nothing
 * while the map object is still null.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

/**
 * 清除气泡监听器
 */
class ClearInfoWindowListener implements View.OnClickListener {
    final ExecTaskActivity activity;

    ClearInfoWindowListener(ExecTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.baiduMap != null) {
            activity.baiduMap.hideInfoWindow();
        }
    }
}
