/*
 * Watches ExecTaskActivity's map and calls onLocationReset on every status change while the map
 * moves. Start and finish events are ignored.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final ExecTaskActivity activity;

    MapStatusListener(ExecTaskActivity execTaskActivity) {
        activity = execTaskActivity;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        // This callback fires repeatedly during a pan or zoom, so onLocationReset can run many
        // times per gesture.
        activity.onLocationReset();
    }
}
