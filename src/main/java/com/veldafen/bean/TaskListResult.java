/*
 * Holds the full detail of a published task: subject, category and sub-category codes with their
 * names, a description, one time window for doing the task and one for receiving it, the
 * publisher, leaders, places, routes, attachments, score limit, headcount, user scope and status.
 * Only locationAddr has a setter, so outside this package it is the one field that can be changed
 * after the object is filled.
 */
package com.veldafen.bean;

import java.util.List;

public class TaskListResult {
    String abortedReason;
    long beginTime;
    String category;
    String categoryName;
    String description;
    long endTime;
    List<FileModel> fileUploads;
    int id;
    List<LeaderList> leaderList;
    /**
     * A single LocationList, separate from the list in locationList2; through its setter a caller
     * can replace it without touching that list.
     */
    LocationList locationAddr;
    List<LocationList> locationList2;
    int maxScore;
    int numOfPeople;
    long publishTime;
    String publisherOrgName;
    String publisherRealName;
    long receiveBeginTime;
    long receiveEndTime;
    /**
     * Kept as one String, unlike the TaskRoute points; any parsing is left to the caller.
     */
    String routes;
    String subCategory;
    String subCategoryName;
    String subject;
    /**
     * A String here, whereas TaskBean keeps its state as an int constant.
     */
    String taskStatus;
    List<UserScope> userScopeList;

    public String getAbortedReason() {
        return abortedReason;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<FileModel> getFileUploads() {
        return fileUploads;
    }

    public int getId() {
        return id;
    }

    public List<LeaderList> getLeaderList() {
        return leaderList;
    }

    public LocationList getLocationAddr() {
        return locationAddr;
    }

    public void setLocationAddr(LocationList locationAddr) {
        this.locationAddr = locationAddr;
    }

    public List<LocationList> getLocationList2() {
        return locationList2;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getNumOfPeople() {
        return numOfPeople;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getPublisherOrgName() {
        return publisherOrgName;
    }

    public String getPublisherRealName() {
        return publisherRealName;
    }

    public long getReceiveBeginTime() {
        return receiveBeginTime;
    }

    public long getReceiveEndTime() {
        return receiveEndTime;
    }

    public String getRoutes() {
        return routes;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubject() {
        return subject;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public List<UserScope> getUserScopeList() {
        return userScopeList;
    }
}
