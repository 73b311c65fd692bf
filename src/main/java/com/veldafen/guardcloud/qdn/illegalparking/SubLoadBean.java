/*
 * One sub-road: a street name and its gps string, read through getters.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class SubLoadBean {
    String gps;
    String street;

    public String getGps() {
        return gps;
    }

    public String getStreet() {
        return street;
    }
}
