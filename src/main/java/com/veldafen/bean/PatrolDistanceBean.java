package com.veldafen.bean;

/**
 * One walked-distance record (PatrolDistanceRecordListActivity): the task it belongs to, the
 * metres walked and when it was recorded.
 */
public class PatrolDistanceBean {
    int id;
    String subject;
    String sub_category_name;
    long mileage;
    long create_time;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public long getMileage() {
        return mileage;
    }

    public long getCreate_time() {
        return create_time;
    }
}
