package com.veldafen.bean;

/**
 * The answer of a task list: {"success":..,"data":{"taskList":[..]}}.
 */
public class TaskListResultWrapper {
    boolean success;
    TaskData data;

    public boolean isSuccess() {
        return success;
    }

    public TaskData getData() {
        return data;
    }
}
