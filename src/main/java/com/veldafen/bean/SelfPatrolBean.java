/*
 * One patrol record: start and end address and time, mileage, duration, title, id and status. Only
 * id, status and title can be set; the rest are read-only and read 0 or null when never filled.
 */
package com.veldafen.bean;

public class SelfPatrolBean {
    String end_addr;
    long end_time;
    int id;
    /**
     * Like time_length, a whole long whose unit this class does not fix.
     */
    long mileage;
    String start_addr;
    long start_time;
    int status;
    long time_length;
    String title;

    public String getEnd_addr() {
        return end_addr;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMileage() {
        return mileage;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime_length() {
        return time_length;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
