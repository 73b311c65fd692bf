/*
 * A mutable holder with a getter and setter for every field except saveTime and username, which
 * have setters only. None of the setters checks or converts its value.
 */
package com.veldafen.bean;

/**
 * A saved patrol record as ContentDbManager keeps it in its table, one field a column.
 */
public class PatrolDB {
    String category;
    /**
     * column1 to column4 are generic slots, two text and two integer, and this class gives them no
     * fixed meaning.
     */
    String column1;
    String column2;
    int column3;
    int column4;
    /**
     * deadPatrolTime, mileage and saveTime are longs, so a millisecond time stamp fits without
     * overflow.
     */
    long deadPatrolTime;
    /**
     * All of the patrol's locations are held as a single String, so they fit in one column. Its
     * format is set by whichever caller uses setLocations.
     */
    String locations;
    long mileage;
    int patrolID;
    int status;
    String subCategory;
    /**
     * saveTime and username can be written but have no getter, so outside the package they can
     * only be set.
     */
    long saveTime;
    String username;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public int getColumn3() {
        return column3;
    }

    public void setColumn3(int column3) {
        this.column3 = column3;
    }

    public int getColumn4() {
        return column4;
    }

    public void setColumn4(int column4) {
        this.column4 = column4;
    }

    public long getDeadPatrolTime() {
        return deadPatrolTime;
    }

    public void setDeadPatrolTime(long deadPatrolTime) {
        this.deadPatrolTime = deadPatrolTime;
    }

    public String getLocations() {
        return locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public int getPatrolID() {
        return patrolID;
    }

    public void setPatrolID(int patrolID) {
        this.patrolID = patrolID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
