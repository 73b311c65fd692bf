/*
 * Holds one sub-task's execution record: who ran it, its time and distance totals, and the
 * locations it joined. It also keeps its start, finish and submit positions as LocationList
 * objects, along with its review results. Every field has a plain getter and setter with no
 * checks, so values come back exactly as stored and unset numbers read as 0. The same type serves
 * as the subTask part of TaskMainInfo.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * No constructor is declared, so every int and long starts at 0 and every String, List and
 * LocationList at null until its setter runs.
 */
public class SubTaskListResult {

    int id;
    int taskId;
    int userId;
    /**
     * execStatus is free text; the setter accepts any String, including null.
     */
    String execStatus;
    long execTimeLength;        //子任务执行的总时长
    String userRealName;        //子任务执行人姓名
    String userTelephone;       //子任务执行人电话
    long mileage;               //子任务执行的公里数
    /**
     * taskLocationIds is kept as one String beside joinLocationList; nothing here parses the
     * String or keeps the two in step.
     */
    String taskLocationIds;     //子任务采集的位置ID列表
    List<LocationList> joinLocationList;
    /**
     * execOpTime, completeExecOpTime and notCompletedOpTime are set independently, and
     * execTimeLength is not computed from them here, so a caller that changes a time has to update
     * the length itself.
     */
    long execOpTime;          //子任务开始执行的时间
    LocationList execAddress;//开始执行位置信息
    long completeExecOpTime; //子任务结束执行时间
    LocationList completeExecAddress;//完成执行位置信息
    String reasonDesc;          //子任务无法完成的原因
    String confirmUserRealName; //子任务执行结果的评审人
    String comment;             //子任务执行结果的评语
    /**
     * stars and score are separate ints with no range check, so setting one leaves the other
     * unchanged.
     */
    int stars;                  //子任务执行结果的星级
    int score;                  //子任务执行结果的评分
    int relatedCollId;          //如果提交的是采集信息，则该字段标识采集信息的ID
    /**
     * Like the other times, this stays 0 until setNotCompletedOpTime is called.
     */
    long notCompletedOpTime;
    /**
     * The LocationList reference is stored as given, so later changes to that object show through
     * getSubmitAddress.
     */
    LocationList submitAddress; //我提交时的提交经纬度

    public LocationList getSubmitAddress() {
        return submitAddress;
    }

    public void setSubmitAddress(LocationList submitAddress) {
        this.submitAddress = submitAddress;
    }

    public long getNotCompletedOpTime() {
        return notCompletedOpTime;
    }

    public void setNotCompletedOpTime(long notCompletedOpTime) {
        this.notCompletedOpTime = notCompletedOpTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(String execStatus) {
        this.execStatus = execStatus;
    }

    public long getExecTimeLength() {
        return execTimeLength;
    }

    public void setExecTimeLength(long execTimeLength) {
        this.execTimeLength = execTimeLength;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public String getTaskLocationIds() {
        return taskLocationIds;
    }

    public void setTaskLocationIds(String taskLocationIds) {
        this.taskLocationIds = taskLocationIds;
    }


    public List<LocationList> getJoinLocationList() {
        return joinLocationList;
    }

    /**
     * The list reference is kept, not copied, so the caller and this bean share one list.
     */
    public void setJoinLocationList(List<LocationList> joinLocationList) {
        this.joinLocationList = joinLocationList;
    }

    public long getExecOpTime() {
        return execOpTime;
    }

    public void setExecOpTime(long execOpTime) {
        this.execOpTime = execOpTime;
    }

    public LocationList getExecAddress() {
        return execAddress;
    }

    public void setExecAddress(LocationList execAddress) {
        this.execAddress = execAddress;
    }

    public long getCompleteExecOpTime() {
        return completeExecOpTime;
    }

    public void setCompleteExecOpTime(long completeExecOpTime) {
        this.completeExecOpTime = completeExecOpTime;
    }

    public LocationList getCompleteExecAddress() {
        return completeExecAddress;
    }

    public void setCompleteExecAddress(LocationList completeExecAddress) {
        this.completeExecAddress = completeExecAddress;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public String getConfirmUserRealName() {
        return confirmUserRealName;
    }

    public void setConfirmUserRealName(String confirmUserRealName) {
        this.confirmUserRealName = confirmUserRealName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRelatedCollId() {
        return relatedCollId;
    }

    public void setRelatedCollId(int relatedCollId) {
        this.relatedCollId = relatedCollId;
    }


    @Override
    public String toString() {
        // Prints the fields from id through relatedCollId in declaration order. notCompletedOpTime
        // and submitAddress, declared after relatedCollId, are not in the text. The LocationList
        // fields and joinLocationList print through their own toString, and null ones print as
        // null, e.g. execAddress=null when no start position was set.
        return "SubTaskListResult{" +
                "id=" + id +
                ", taskId=" + taskId +
                ", userId=" + userId +
                ", execStatus='" + execStatus + '\'' +
                ", execTimeLength=" + execTimeLength +
                ", userRealName='" + userRealName + '\'' +
                ", userTelephone='" + userTelephone + '\'' +
                ", mileage=" + mileage +
                ", taskLocationIds='" + taskLocationIds + '\'' +
                ", joinLocationList=" + joinLocationList +
                ", execOpTime=" + execOpTime +
                ", execAddress=" + execAddress +
                ", completeExecOpTime=" + completeExecOpTime +
                ", completeExecAddress=" + completeExecAddress +
                ", reasonDesc='" + reasonDesc + '\'' +
                ", confirmUserRealName='" + confirmUserRealName + '\'' +
                ", comment='" + comment + '\'' +
                ", stars=" + stars +
                ", score=" + score +
                ", relatedCollId=" + relatedCollId +
                '}';
    }
}
