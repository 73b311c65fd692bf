// Stand-in for the Baidu map SDK's CoordinateConverter: converts a point from GPS (WGS84) or COMMON (GCJ02)
// coordinates to Baidu's BD09 with the published formulas, computed locally.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null || from == null) {
            return null;
        }
        if (from == CoordType.COMMON) {
            return CoordMath.gcj02ToBd09(coord.latitude, coord.longitude);
        }
        return CoordMath.wgs84ToBd09(coord.latitude, coord.longitude);
    }
}
