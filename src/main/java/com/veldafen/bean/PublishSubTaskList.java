package com.veldafen.bean;

import java.util.List;

/**
 * A sub-task of a published task as its publisher sees it: who took it, its execution status,
 * the points it went through and the records of its taking, giving up and closing.
 */
public class PublishSubTaskList {
    int id;
    int taskId;
    int userId;
    String userRealName;
    String userTelephone;
    String execStatus;
    List<LocationList> taskLocationList;
    GrabRecord grabRecord;
    CancelRecord cancelRecord;
    NotCompeleteRecord notCompletedRecord;

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public List<LocationList> getTaskLocationList() {
        return taskLocationList;
    }

    public GrabRecord getGrabRecord() {
        return grabRecord;
    }

    public CancelRecord getCancelRecord() {
        return cancelRecord;
    }

    public NotCompeleteRecord getNotCompletedRecord() {
        return notCompletedRecord;
    }
}
