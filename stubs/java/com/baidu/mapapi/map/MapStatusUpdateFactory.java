// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the changes BaiduMap applies to its status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Unlike the SDK, which also offers zoomTo, zoomBy and newLatLngZoom, this stub has no factory for
 * the ZOOM_TO and NEW_CENTER_ZOOM kinds, so updates of those kinds are never made.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null) {
            return null;
        }
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.NEW_STATUS);
        update.status = status;
        return update;
    }

    public static MapStatusUpdate newLatLng(LatLng center) {
        if (center == null) {
            return null;
        }
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.NEW_CENTER);
        update.center = center;
        return update;
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.NEW_BOUNDS);
        update.bounds = bounds;
        return update;
    }

    public static MapStatusUpdate zoomIn() {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.ZOOM_BY);
        update.zoom = 1;
        return update;
    }

    public static MapStatusUpdate zoomOut() {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.ZOOM_BY);
        update.zoom = -1;
        return update;
    }

}
