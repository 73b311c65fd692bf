/*
 * Opens the map-app chooser for the destination stored in a bundle when clicked.
 */
package com.veldafen.guardcloud.resources;

import android.os.Bundle;
import android.view.View;

/**
 * 导航到地点监听器
 */
class NavigateToPlaceListener implements View.OnClickListener {
    final FJRealTimeLocation location;
    final Bundle extras;

    /**
     * @param extras 导航参数
     */
    NavigateToPlaceListener(FJRealTimeLocation location, Bundle extras) {
        this.location = location;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        double lon = extras.getDouble("lon");
        double lat = extras.getDouble("lat");
        String destName = extras.getString("desName");
        // Both coordinates must be positive. A missing key reads as 0.0 and blocks the chooser,
        // and so do negative values.
        if (lon > 0 && lat > 0) {
            location.showMapChooser(location, lon, lat, destName);
        }
    }
}
