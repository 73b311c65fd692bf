package com.veldafen.bean;

import java.util.List;

/**
 * A sub-task the user took (one row of "my tasks"): the sub-task id, its execution status, the
 * main task's subject, category and times, and the achievement (collected record) it produced.
 */
public class MyUsualTaskList {
    int id;
    int taskId;
    String execStatus;
    String taskSubject;
    String taskCategory;
    String taskSubCategory;
    String taskSubCategoryName;
    long taskBeginTime;
    long taskEndTime;
    int taskNumOfPeople;
    List<LocationList> locationList;
    Achievement achievement;

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public String getTaskSubCategory() {
        return taskSubCategory;
    }

    public String getTaskSubCategoryName() {
        return taskSubCategoryName;
    }

    public long getTaskBeginTime() {
        return taskBeginTime;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public int getTaskNumOfPeople() {
        return taskNumOfPeople;
    }

    public List<LocationList> getLocationList() {
        return locationList;
    }

    public Achievement getAchievement() {
        return achievement;
    }
}
