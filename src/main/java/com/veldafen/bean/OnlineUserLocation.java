/*
 * A person's real_name and position (lat, lon, address) together with an exec_status string. All
 * fields have getters only, so the entry is read-only outside the package.
 */
package com.veldafen.bean;

public class OnlineUserLocation {
    String address;
    String exec_status;
    double lat;
    double lon;
    String real_name;

    public String getAddress() {
        return address;
    }

    public String getExec_status() {
        return exec_status;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getReal_name() {
        return real_name;
    }
}
