package com.veldafen.bean;

/**
 * The answer of the published-task list: {"success":..,"data":{"taskList":[..]}}.
 */
public class PublishTaskListWrapper {
    boolean success;
    PublishTaskData data;

    public boolean isSuccess() {
        return success;
    }

    public PublishTaskData getData() {
        return data;
    }
}
