package com.veldafen.bean;

import java.util.List;

/**
 * One page of the published-task list.
 */
public class PublishTaskData {
    int total;
    List<MyPublishTaskList> taskList;

    public int getTotal() {
        return total;
    }

    public List<MyPublishTaskList> getTaskList() {
        return taskList;
    }
}
