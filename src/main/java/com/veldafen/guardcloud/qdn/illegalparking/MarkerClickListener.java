/*
 * Turns a tap on a Baidu map marker in MapActivity into the user's selection. The marker title
 * becomes subLoadString and a non-empty mainLoad extra becomes mainLoadString. The map then
 * animates to the marker and shows an info window, and the bottom panel and load fields are
 * refilled. It returns false only for a null marker and true otherwise.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.util.StringUtils;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    MarkerClickListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean result = true;
        if(marker == null){
            result = false;
        }else{
            //初始化用户选择
            mapActivity.subLoadString = marker.getTitle();
            Bundle bundle =marker.getExtraInfo();
            if(bundle != null){
                String subLoad = bundle.getString("mainLoad");
                // When mainLoad is empty, the previous mainLoadString is kept, so this marker's
                // title is paired with the earlier main selection.
                if(!StringUtils.isEmpty(subLoad))mapActivity.mainLoadString = subLoad;
            }
            LatLng position = marker.getPosition();

            mapActivity.showInfoWindow(marker.getTitle(), position);
            mapActivity.mMapUpdate = MapStatusUpdateFactory.newLatLng(position);
            mapActivity.mBaiduMap.animateMapStatus(mapActivity.mMapUpdate);

            mapActivity.showInfoWindow(mapActivity.subLoadString, marker.getPosition());
            //底部显示所选信息
            mapActivity.fillBottom(mapActivity.mainLoadString, mapActivity.subLoadString,mapActivity.timePeriodString);
            //设置用户已选
            mapActivity.initLoadBlank(mapActivity.mainLoadString,mapActivity.subLoadString);
            mapActivity.isUserSelected = true;
        }
        return result;
    }
}
