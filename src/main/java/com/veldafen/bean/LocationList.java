/*
 * A point with an address, lat and lon, plus an id; MyPublishTaskList and MyUsualTaskList hold
 * lists of these.
 */
package com.veldafen.bean;

public class LocationList {
    String address;
    int id;
    double lat;
    double lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The id is the only field without a setter, so callers can move or rename a point but cannot
     * renumber it.
     */
    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
