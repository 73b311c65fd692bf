/*
 * Models one row of the quick task list: title, address, time, a task_category and a taskState
 * taken from the constants below, all readable and writable.
 */
package com.veldafen.bean;

/**
 * A task row of the quick task list; taskState takes the state constants below.
 */
public class TaskBean {
    /** States of a delivery task. */
    public static final int WAIT_START = 0;
    /**
     * Delivery tasks use only 0 and 1, and publish tasks use 2 to 6, so no value is shared and
     * taskState alone tells which group a row's state belongs to.
     */
    public static final int HAS_OVER = 1;
    /** States of a publish task. */
    public static final int WAIT_RECEIVE = 2;
    public static final int WAIT_EXEC = 3;
    public static final int WAIT_COMMENT = 4;
    public static final int WAIT_REWARDS = 5;
    public static final int HAS_COMPELETE = 6;

    String address;
    /**
     * A plain int with no range check; a value outside 0 to 6 is stored as given.
     */
    int taskState;
    int task_category;
    long time;
    String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getTask_category() {
        return task_category;
    }

    public void setTask_category(int task_category) {
        this.task_category = task_category;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
