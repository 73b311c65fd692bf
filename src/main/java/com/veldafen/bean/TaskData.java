package com.veldafen.bean;

import java.util.List;

/**
 * One page of the tasks a leader oversees.
 */
public class TaskData {
    int total;
    List<MyPublishTaskList> taskList;

    public int getTotal() {
        return total;
    }

    public List<MyPublishTaskList> getTaskList() {
        return taskList;
    }
}
