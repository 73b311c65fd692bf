/*
 * Hides the Baidu map info window on MapActivity on any touch of the map, so an open bubble
 * closes. If mBaiduMap is still null, nothing happens.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    MapTouchListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if(mapActivity.mBaiduMap != null){
            mapActivity.mBaiduMap.hideInfoWindow();
        }

    }
}
