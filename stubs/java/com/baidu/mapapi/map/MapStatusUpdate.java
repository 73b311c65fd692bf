// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final int NEW_STATUS = 1, NEW_CENTER = 2, ZOOM_BY = 3, NEW_BOUNDS = 4, NEW_CENTER_ZOOM = 5, ZOOM_TO = 6;

    final int kind;
    MapStatus status;
    LatLng center;
    float zoom;
    LatLngBounds bounds;

    MapStatusUpdate(int kind) {
        this.kind = kind;
    }

    /** The status after this change, from the current one on a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height, float minZoom, float maxZoom) {
        LatLng target = current.target;
        float z = current.zoom;
        switch (kind) {
            case NEW_STATUS:
                if (status.target != null) {
                    target = status.target;
                }
                if (!Float.isNaN(status.zoom)) {
                    z = status.zoom;
                }
                return new MapStatus(target, clamp(z, minZoom, maxZoom), status.rotate, status.overlook);
            case NEW_CENTER:
                target = center;
                break;
            case NEW_CENTER_ZOOM:
                target = center;
                z = zoom;
                break;
            case ZOOM_BY:
                z = z + zoom;
                break;
            case ZOOM_TO:
                z = zoom;
                break;
            case NEW_BOUNDS:
                target = bounds.getCenter();
                z = Projection.zoomToFit(bounds, width, height, maxZoom);
                break;
            default:
                break;
        }
        return new MapStatus(target, clamp(z, minZoom, maxZoom), current.rotate, current.overlook);
    }

    private static float clamp(float z, float min, float max) {
        return Math.max(min, Math.min(max, z));
    }
}
