package com.veldafen.bean;

import java.util.List;

/**
 * The answer of "my tasks": {"success":..,"data":{"subTaskList":[..]}}.
 */
public class SubTaskWrapper {
    boolean success;
    Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /** One page of the user's sub-tasks. */
    public static class Data {
        int total;
        List<MyUsualTaskList> subTaskList;

        public int getTotal() {
            return total;
        }

        public List<MyUsualTaskList> getSubTaskList() {
            return subTaskList;
        }
    }
}
