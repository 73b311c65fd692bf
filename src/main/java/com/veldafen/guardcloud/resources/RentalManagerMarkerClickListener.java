/*
 * Shows a marker's title in a floating info window on the detail map when the marker is tapped.
 */
package com.veldafen.guardcloud.resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class RentalManagerMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final RentalManagerDetailActivity this$0;

    RentalManagerMarkerClickListener(RentalManagerDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean result = false;
        LatLng pt = marker.getPosition();
        String content = marker.getTitle();
        // This needs a marker position, a float view and a non-empty title; otherwise nothing is
        // shown and false is returned.
        if (pt != null && this.this$0.mapFloatView != null && !com.veldafen.util.StringUtils.isEmpty(content)) {
            this.this$0.popText.setText(content);
            // Uses -110 as the info window's vertical offset from the marker point.
            this.this$0.baiduMap.showInfoWindow(new InfoWindow(this.this$0.mapFloatView, pt, -110));
            result = true;
        }
        return result;
    }
}
