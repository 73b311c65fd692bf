/*
 * Holds one clue record as listed, with its area, category strings and names, status, creator,
 * time, files, location, source and text. Most fields have both accessors, but id, clueStatus,
 * createTimeStr and statusStr are read-only, while clueChildType and fileIds are write-only.
 */
package com.veldafen.bean;

public class IllegalReportBean {
    /**
     * areaCode is an int and areaName its text; nothing here keeps the two matched.
     */
    int areaCode;
    String areaName;
    String clueBroadTypeName;
    String clueChildTypeName;
    /**
     * clueStatus and statusStr are stored apart, and the class never derives one from the other,
     * so both must come from the same source to agree.
     */
    int clueStatus;
    /**
     * clueType, clueTypeBig and clueChildType are strings held beside the matching name fields;
     * setting one leaves the other unchanged.
     */
    String clueType;
    String clueTypeBig;
    String clueTypeName;
    /**
     * createTimeStr is a separate text, not computed from createdTime, so changing createdTime
     * does not update it.
     */
    String createTimeStr;
    String createUserId;
    String createUserName;
    long createdTime;
    /**
     * filepaths and fileIds are independent strings; setting one leaves the other as it was.
     */
    String filepaths;
    String gps;
    /**
     * id has no setter, so a bean built here keeps 0 unless package code or reflection sets it.
     */
    int id;
    int source;
    String statusStr;
    /**
     * subTaskId defaults to 0 when the clue is not given one.
     */
    int subTaskId;
    String summary;
    String title;
    String clueChildType;
    String fileIds;

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getClueBroadTypeName() {
        return clueBroadTypeName;
    }

    public void setClueBroadTypeName(String clueBroadTypeName) {
        this.clueBroadTypeName = clueBroadTypeName;
    }

    public String getClueChildTypeName() {
        return clueChildTypeName;
    }

    public void setClueChildTypeName(String clueChildTypeName) {
        this.clueChildTypeName = clueChildTypeName;
    }

    public int getClueStatus() {
        return clueStatus;
    }

    public String getClueType() {
        return clueType;
    }

    public void setClueType(String clueType) {
        this.clueType = clueType;
    }

    public String getClueTypeBig() {
        return clueTypeBig;
    }

    public void setClueTypeBig(String clueTypeBig) {
        this.clueTypeBig = clueTypeBig;
    }

    public String getClueTypeName() {
        return clueTypeName;
    }

    public void setClueTypeName(String clueTypeName) {
        this.clueTypeName = clueTypeName;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getFilepaths() {
        return filepaths;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getId() {
        return id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClueChildType(String clueChildType) {
        this.clueChildType = clueChildType;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
