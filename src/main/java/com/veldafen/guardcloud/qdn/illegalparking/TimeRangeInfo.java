/*
 * A start and an end time, both held as strings and read through getters.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class TimeRangeInfo {
    String endTime;
    String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
