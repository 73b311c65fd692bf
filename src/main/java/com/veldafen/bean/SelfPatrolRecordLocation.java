/*
 * Pairs a batch of Locations with the userCruiseId they belong to; with setters only, it is filled
 * in and sent, not read back.
 */
package com.veldafen.bean;

import java.util.List;

public class SelfPatrolRecordLocation {
    List<Locations> locations;
    int userCruiseId;

    public void setLocations(List<Locations> locations) {
        this.locations = locations;
    }

    public void setUserCruiseId(int userCruiseId) {
        this.userCruiseId = userCruiseId;
    }
}
