/*
 * Holds one latitude/longitude point of a route; both values are settable, so a path can be built
 * point by point.
 */
package com.veldafen.bean;

public class TaskRoute {
    double lat;
    double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
