package com.veldafen.bean;

/**
 * The answer of a task's detail on the grab screen: {"success":..,"data":{"task":{..}}}.
 */
public class RobTaskDetailWrapper {
    boolean success;
    Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /** The task and how many of its places are taken. */
    public static class Data {
        TaskListResult task;
        int grabbedCount;

        public TaskListResult getTask() {
            return task;
        }

        public int getGrabbedCount() {
            return grabbedCount;
        }
    }
}
