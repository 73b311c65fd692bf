/*
 * Focuses the real-time map on a person picked from the search results. It hides the results,
 * builds that user's overlay as the selection and requests the user's online info. If an overlay
 * was built, it animates the map to it.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.veldafen.bean.OnlineFJBean;

/**
 * 在线人员点击监听器
 */
class OnlineFJClickListener implements View.OnClickListener {
    final FJRealTimeLocation location;
    final OnlineFJBean bean;

    /**
     * @param bean 用户信息
     */
    OnlineFJClickListener(FJRealTimeLocation location, OnlineFJBean bean) {
        this.location = location;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        location.hideSearchResults();
        location.selectedInfo = location.buildUserOverlay(bean, false);
        location.requestUserOnlineInfo(bean.getUser_id(), true);
        if (location.selectedInfo != null) {
            // The zoom is one level above computeInitialZoom; if that returns 12.0, the map moves
            // to 13.0 over 100 ms.
            float currentZoom = location.computeInitialZoom() + 1.0F;
            location.mapStatus = location.statusBuilder.zoom(currentZoom).target(location.selectedInfo.getPosition()).build();
            location.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(location.mapStatus);
            location.baiduMap.animateMapStatus(location.mapStatusUpdate, 100);
        }
    }
}
