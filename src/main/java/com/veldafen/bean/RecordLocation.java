/*
 * A write-only pairing of a sub-task id with its list of Locations; neither field has a getter.
 */
package com.veldafen.bean;

import java.util.List;

public class RecordLocation {
    List<Locations> locations;
    int subTaskId;

    public void setLocations(List<Locations> locations) {
        this.locations = locations;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }
}
