/*
 * Holds a task being prepared for publishing: subject, categories, description, time windows,
 * score, headcount, chosen captains and users with their scopes, places, routes and attachments.
 * Its first twenty-four fields have both getters and setters, so a form can fill them and read
 * them back; the last eleven, from createdTime on, have setters only and are written before the
 * object is sent. Every field keeps Java's default of 0 or null until it is set.
 */
package com.veldafen.bean;

public class TempPublishTaskBean {
    int id;
    String addresses;
    String attachFilePaths;
    long beginTime;
    String category;
    String categoryName;
    /**
     * An int mode code with no constants defined in this class; the value is stored unchecked.
     */
    int delivery_method;
    String description;
    /**
     * duiCount and the three person counts are Strings, unlike the int numOfPeople, so they may
     * hold text that is not a number and callers must parse them themselves.
     */
    String duiCount;
    long endTime;
    String markerInfo;
    /**
     * An int here, so a fractional score from a TaskMoludeBean template loses its fraction when
     * cast in, 7.5 becoming 7.
     */
    int maxScore;
    String needPersonCount;
    String nowPersonCount;
    String personRangeCount;
    /**
     * The receive window, receiveBeginTime to receiveEndTime, is kept apart from the execution
     * window, beginTime to endTime; this class does not check that either one begins before it
     * ends.
     */
    long receiveBeginTime;
    long receiveEndTime;
    /**
     * Chosen captains and chosen users each come as a pair of Strings, ids and scopes, in separate
     * fields; keeping each pair aligned is left to the code that sets them.
     */
    String selectCaptionIds;
    String selectCaptionScopes;
    String selectUserIds;
    String selectUserScopes;
    /**
     * Codes and names are stored in separate fields, so changing a category or sub-category takes
     * both of its setters.
     */
    String subCategory;
    String subCategoryName;
    String subject;
    long createdTime;
    /**
     * fileIdsStr holds attachment ids as one String beside attachFilePaths; the two are set
     * independently.
     */
    String fileIdsStr;
    String leaders;
    /**
     * locations and routes are single Strings here, whereas TaskMoludeBean carries its places as a
     * LocationList list; converting between the two is up to the caller.
     */
    String locations;
    int numOfPeople;
    String routes;
    /**
     * A bare int with no constants in this class; any value is stored unchecked.
     */
    int status;
    String tplName;
    int ttype;
    /**
     * ttype, an int, and type, a String, are separate fields; setting one leaves the other
     * unchanged.
     */
    String type;
    String userScope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public String getAttachFilePaths() {
        return attachFilePaths;
    }

    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getDelivery_method() {
        return delivery_method;
    }

    public void setDelivery_method(int delivery_method) {
        this.delivery_method = delivery_method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuiCount() {
        return duiCount;
    }

    public void setDuiCount(String duiCount) {
        this.duiCount = duiCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMarkerInfo() {
        return markerInfo;
    }

    public void setMarkerInfo(String markerInfo) {
        this.markerInfo = markerInfo;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public String getNeedPersonCount() {
        return needPersonCount;
    }

    public void setNeedPersonCount(String needPersonCount) {
        this.needPersonCount = needPersonCount;
    }

    public String getNowPersonCount() {
        return nowPersonCount;
    }

    public void setNowPersonCount(String nowPersonCount) {
        this.nowPersonCount = nowPersonCount;
    }

    public String getPersonRangeCount() {
        return personRangeCount;
    }

    public void setPersonRangeCount(String personRangeCount) {
        this.personRangeCount = personRangeCount;
    }

    public long getReceiveBeginTime() {
        return receiveBeginTime;
    }

    public void setReceiveBeginTime(long receiveBeginTime) {
        this.receiveBeginTime = receiveBeginTime;
    }

    public long getReceiveEndTime() {
        return receiveEndTime;
    }

    public void setReceiveEndTime(long receiveEndTime) {
        this.receiveEndTime = receiveEndTime;
    }

    public String getSelectCaptionIds() {
        return selectCaptionIds;
    }

    public void setSelectCaptionIds(String selectCaptionIds) {
        this.selectCaptionIds = selectCaptionIds;
    }

    public String getSelectCaptionScopes() {
        return selectCaptionScopes;
    }

    public void setSelectCaptionScopes(String selectCaptionScopes) {
        this.selectCaptionScopes = selectCaptionScopes;
    }

    public String getSelectUserIds() {
        return selectUserIds;
    }

    public void setSelectUserIds(String selectUserIds) {
        this.selectUserIds = selectUserIds;
    }

    public String getSelectUserScopes() {
        return selectUserScopes;
    }

    public void setSelectUserScopes(String selectUserScopes) {
        this.selectUserScopes = selectUserScopes;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFileIdsStr(String fileIdsStr) {
        this.fileIdsStr = fileIdsStr;
    }

    public void setLeaders(String leaders) {
        this.leaders = leaders;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public void setNumOfPeople(int numOfPeople) {
        this.numOfPeople = numOfPeople;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserScope(String userScope) {
        this.userScope = userScope;
    }
}
