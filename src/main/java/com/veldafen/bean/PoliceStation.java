package com.veldafen.bean;

/**
 * A police station as the online map shows it (FJRealTimeLocation): its name, telephone, address
 * and position.
 */
public class PoliceStation {
    String police_station;
    String telephone;
    String address;
    double lat;
    double lon;

    public String getPolice_station() {
        return police_station;
    }

    public String getTelephone() {
        return telephone;
    }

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
