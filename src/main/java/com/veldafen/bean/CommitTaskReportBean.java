/*
 * Carries a task report for submission: its achievement content, address, file paths, sub-task id,
 * a direct-submit flag, coordinates and mileage. Latitude, longitude and mileage have setters but
 * no getters here.
 */
package com.veldafen.bean;

public class CommitTaskReportBean {
    TaskReportContent achievement;
    String address;
    String filepaths;
    int subTaskId;
    /**
     * directSubmit defaults to false when never set.
     */
    boolean directSubmit;
    /**
     * lat and lon are doubles defaulting to 0.0, so an unset position reads as 0,0 rather than as
     * missing.
     */
    double lat;
    double lon;
    long mileage;

    public TaskReportContent getAchievement() {
        return achievement;
    }

    public void setAchievement(TaskReportContent achievement) {
        this.achievement = achievement;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFilepaths() {
        return filepaths;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public boolean isDirectSubmit() {
        return directSubmit;
    }

    public void setDirectSubmit(boolean directSubmit) {
        this.directSubmit = directSubmit;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }
}
