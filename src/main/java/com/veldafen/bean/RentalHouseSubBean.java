package com.veldafen.bean;

/**
 * One rental house of a RentalHouseWrapperBean page: landlord, telephone, address and when it was
 * collected (milliseconds).
 */
public class RentalHouseSubBean {
    String landlord;
    String telephone;
    String address;
    long collTime;

    public String getLandlord() {
        return landlord;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public long getCollTime() {
        return collTime;
    }
}
