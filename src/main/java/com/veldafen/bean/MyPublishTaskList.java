/*
 * Every field has a getter and none has a setter, so outside the package a task row is read-only.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A task in the list of published tasks (and of tasks a leader oversees): one row of
 * PublishTaskData / TaskData, as the server lists it.
 */
public class MyPublishTaskList {
    int id;
    String subject;
    /**
     * Both category and subCategory come as a code with its name beside it, so a row can show the
     * name without a lookup.
     */
    String category;
    String categoryName;
    String subCategory;
    String subCategoryName;
    /**
     * Begin and end times are longs, like the other time fields of these beans.
     */
    long beginTime;
    long endTime;
    /**
     * These are two separate ints as received. A figure such as 3 of 5 is completedCount over
     * numOfPeople, and a caller that divides must guard against a numOfPeople of 0.
     */
    int numOfPeople;
    int completedCount;
    String taskStatus;
    /**
     * locationList and locationList2 have the same element type and no initial value, so either
     * one is null when it is absent.
     */
    List<LocationList> locationList;
    List<LocationList> locationList2;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNumOfPeople() {
        return numOfPeople;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public List<LocationList> getLocationList() {
        return locationList;
    }

    public List<LocationList> getLocationList2() {
        return locationList2;
    }
}
