/*
 * Click listener that hides the info window on MapActivity's Baidu map. The null check makes a
 * click before the map exists do nothing.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

class InfoWindowHideClickListener implements View.OnClickListener {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    InfoWindowHideClickListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void onClick(View view) {
        if(mapActivity.mBaiduMap != null){

            mapActivity.mBaiduMap.hideInfoWindow();
        }
    }
}
