package com.veldafen.bean;

import java.util.List;

/**
 * Names of the members left out when a sub-task and its task are handed to the sub-task detail
 * screen (TaskRecordListActivity reads this class's declared field names for its field filter).
 */
public class FilterPassSubTaskWrapper {
    GrabRecord grabRecord;
    CancelRecord cancelRecord;
    NotCompeleteRecord notCompletedRecord;
    List<UserScope> userScopeList;

    public GrabRecord getGrabRecord() {
        return grabRecord;
    }

    public CancelRecord getCancelRecord() {
        return cancelRecord;
    }

    public NotCompeleteRecord getNotCompletedRecord() {
        return notCompletedRecord;
    }

    public List<UserScope> getUserScopeList() {
        return userScopeList;
    }
}
