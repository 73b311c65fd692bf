/*
 * Data for one marker of a task map, kept in MarkerWrapper's markers list: a position, an address,
 * an integer category code, a num string and a limitPerson flag, all of which can be set.
 */
package com.veldafen.bean;

public class MarkerInfo {
    String address;
    double lat;
    double lon;
    int markerCategory;
    String num;
    boolean limitPerson;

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

    public int getMarkerCategory() {
        return markerCategory;
    }

    public void setMarkerCategory(int markerCategory) {
        this.markerCategory = markerCategory;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isLimitPerson() {
        return limitPerson;
    }

    public void setLimitPerson(boolean limitPerson) {
        this.limitPerson = limitPerson;
    }

    /** Same place and same kind of marker. */
    public boolean isEqual(MarkerInfo other) {
        // Double.compare is used instead of ==, so NaN matches NaN while 0.0 and -0.0 differ.
        // Address, num and limitPerson are ignored: markers (30.5, 114.3, category 2) with num "1"
        // and num "7" count as equal.
        return other != null && Double.compare(lat, other.lat) == 0 && Double.compare(lon, other.lon) == 0
                && markerCategory == other.markerCategory;
    }
}
