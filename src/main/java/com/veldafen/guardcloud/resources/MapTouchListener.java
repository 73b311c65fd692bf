/*
 * Hides any open info window on ExecTaskActivity's map whenever the map is touched. The null check
 * skips this until baiduMap is set.
 */
package com.veldafen.guardcloud.resources;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {

    final ExecTaskActivity activity;

    MapTouchListener(ExecTaskActivity execTaskActivity) {
        activity = execTaskActivity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (null != activity.baiduMap) {
            activity.baiduMap.hideInfoWindow();
        }
    }
}
