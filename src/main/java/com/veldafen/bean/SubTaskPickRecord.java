package com.veldafen.bean;

import java.util.List;

/**
 * One page of the sub-tasks of a published task.
 */
public class SubTaskPickRecord {
    int total;
    List<PublishSubTaskList> subTaskList;

    public int getTotal() {
        return total;
    }

    public List<PublishSubTaskList> getSubTaskList() {
        return subTaskList;
    }
}
