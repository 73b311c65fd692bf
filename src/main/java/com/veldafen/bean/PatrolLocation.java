/*
 * Bundles a patrol's points with its mileage, sub-task id and userCruiseId. Only the point list
 * can be read back; the other three values are set-only.
 */
package com.veldafen.bean;

import java.util.LinkedList;

public class PatrolLocation {
    /**
     * A LinkedList, so points can be added at the end or taken from the front cheaply.
     */
    LinkedList<CorePatrolLocation> locations;
    long mileage;
    int subTaskId;
    int userCruiseId;

    public LinkedList<CorePatrolLocation> getLocations() {
        return locations;
    }

    public void setLocations(LinkedList<CorePatrolLocation> locations) {
        this.locations = locations;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public void setUserCruiseId(int userCruiseId) {
        this.userCruiseId = userCruiseId;
    }
}
