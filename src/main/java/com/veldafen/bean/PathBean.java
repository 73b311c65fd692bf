/*
 * One point of a path, an address with lat and lon, read-only outside the package.
 */
package com.veldafen.bean;

public class PathBean {
    String address;
    double lat;
    double lon;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
