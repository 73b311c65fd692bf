/*
 * Reacts to Baidu map camera changes on MapActivity. While the map moves, the zoom control state
 * is checked again. When a move finishes, a MarkerProjectionThread over ee110Logic may be started.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.veldafen.data.AppConstants;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final com.veldafen.guardcloud.qdn.illegalparking.MapActivity mapActivity;

    MapStatusChangeListener(com.veldafen.guardcloud.qdn.illegalparking.MapActivity activity) {
        this.mapActivity = activity;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapstatus) {
        // A thread starts only when all of these hold: ee110Logic exists, the user role is not
        // MANAGER, the activity is not finishing and analysisMarkerProjectOngoing is false. While
        // that flag is true, no new thread starts.
        if(mapActivity.ee110Logic != null && mapActivity.guardPreference.getUserRole() != AppConstants.PersonnelRole.MANAGER.ordinal()) {
            if(!mapActivity.isFinishing() && !mapActivity.analysisMarkerProjectOngoing) {
                mapActivity.new MarkerProjectionThread(mapActivity.ee110Logic).start();
            }
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapstatus){}

    @Override
    public void onMapStatusChange(MapStatus mapstatus) {
        mapActivity.checkZoomControlState();
    }
}
