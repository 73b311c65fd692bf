/*
 * A map point with an address and an opType string. MarkerWrapper keeps a list of these as
 * execPoints beside its markers and routes, and all four fields can be set.
 */
package com.veldafen.bean;

public class PersonExecInfo {
    String address;
    double lat;
    double lon;
    String opType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }
}
