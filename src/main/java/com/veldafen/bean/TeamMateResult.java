/*
 * Holds a teammate's name, telephone, address and position as lat and lon (lon here, where
 * TaskRoute uses lng), each with a getter only.
 */
package com.veldafen.bean;

public class TeamMateResult {
    String address;
    double lat;
    double lon;
    String userRealName;
    String userTelephone;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }
}
