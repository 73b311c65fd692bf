// Stand-in for the Baidu map SDK's Projection: maps points to pixels of the MapView and back with a Web Mercator
// projection centred on the map status target, where the world is 256 * 2^zoom pixels wide.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private static final double MAX_LAT = 85.05112878;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double worldX(double lon, double size) {
        return (lon + 180.0) / 360.0 * size;
    }

    private static double worldY(double lat, double size) {
        double clamped = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /**
     * This stub reads only the zoom and target of the map status, so map rotation and overlook are
     * ignored here, whereas the SDK's projection takes them into account; a rotated or tilted map
     * gives other pixels in this stub.
     */
    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        double size = worldSize(status.zoom);
        double x = worldX(point.longitude, size) - worldX(status.target.longitude, size) + width / 2.0;
        double y = worldY(point.latitude, size) - worldY(status.target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double size = worldSize(status.zoom);
        double wx = worldX(status.target.longitude, size) + point.x - width / 2.0;
        double wy = worldY(status.target.latitude, size) + point.y - height / 2.0;
        double lon = wx / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * wy / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    /** The largest zoom (up to maxZoom) at which the bounds fit a map of the given size. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float maxZoom) {
        int w = width > 0 ? width : 256;
        int h = height > 0 ? height : 256;
        double dx = Math.abs(worldX(bounds.northeast.longitude, 1) - worldX(bounds.southwest.longitude, 1));
        double dy = Math.abs(worldY(bounds.southwest.latitude, 1) - worldY(bounds.northeast.latitude, 1));
        double zx = dx <= 0 ? maxZoom : Math.log(w / (256.0 * dx)) / Math.log(2);
        double zy = dy <= 0 ? maxZoom : Math.log(h / (256.0 * dy)) / Math.log(2);
        return (float) Math.min(maxZoom, Math.floor(Math.min(zx, zy)));
    }
}
