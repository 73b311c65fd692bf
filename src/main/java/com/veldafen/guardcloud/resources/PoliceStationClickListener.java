/*
 * Shows a police station picked from the search results. It hides the list, builds the station's
 * overlay as the current selection and posts the info display for that selection.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.PoliceStation;

/**
 * 派出所监听器
 */
class PoliceStationClickListener implements View.OnClickListener {
    final FJRealTimeLocation location;
    final PoliceStation station;

    PoliceStationClickListener(FJRealTimeLocation location, PoliceStation station) {
        this.location = location;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        location.hideSearchResults();
        location.selectedInfo = location.buildStationOverlay(station, false);
        location.postShowInfo(location.selectedInfo);
    }
}
