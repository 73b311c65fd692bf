/*
 * Describes one saved task template: the publish form's subject, categories, description, time
 * span, score, headcount, leaders, addresses, places and routes, each exposed through a getter
 * only.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A task template: the publish form's fields saved under a name (tplName). creator tells whether
 * the logged-in user made it (only then may it be changed or deleted).
 */
public class TaskMoludeBean {
    int id;
    String tplName;
    String subject;
    String category;
    String categoryName;
    String subCategory;
    String subCategoryName;
    String description;
    long beginTime;
    long endTime;
    /**
     * A double, while TaskListResult and TempPublishTaskBean hold maxScore as an int; a cast
     * between them drops any fraction, so 7.5 becomes 7.
     */
    double maxScore;
    int numOfPeople;
    /**
     * leaders and addresses are single Strings, while the places also come as a list in
     * locationList.
     */
    String leaders;
    String addresses;
    List<LocationList> locationList;
    String routes;
    /**
     * creatorId identifies the maker by id; the boolean creator next to it is the flag that
     * answers the ownership question directly.
     */
    int creatorId;
    boolean creator;

    public int getId() {
        return id;
    }

    public String getTplName() {
        return tplName;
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

    public String getDescription() {
        return description;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public int getNumOfPeople() {
        return numOfPeople;
    }

    public String getLeaders() {
        return leaders;
    }

    public String getAddresses() {
        return addresses;
    }

    public List<LocationList> getLocationList() {
        return locationList;
    }

    public String getRoutes() {
        return routes;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public boolean isCreator() {
        return creator;
    }
}
