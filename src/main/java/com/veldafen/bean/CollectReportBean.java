/*
 * Carries one queued report as a mutable bean with a getter and setter for nearly every field.
 * Fields mix the report's text and category choices, vehicle and rental details, location, task
 * links, attached file paths and progress counters. Nothing here checks or links them, so writers
 * must keep related fields consistent.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A collected report waiting in the upload queue, one field a column of ContentDbManager's table.
 */
public class CollectReportBean {
    /**
     * actionConstant is a plain int with no range enforced; an unset bean reads 0.
     */
    int actionConstant;
    /**
     * attachData and content are free text; nothing here bounds their length or format.
     */
    String attachData;
    /**
     * car_color and car_num are separate strings; either may be null while the other is set.
     */
    String car_color;
    String car_num;
    int collect_type;
    String content;
    /**
     * currentSize and totalSize are longs and current_index and total_index are ints, each set on
     * its own, so nothing here keeps a current value at or below its total; a reader dividing
     * currentSize by totalSize must first rule out a totalSize of 0.
     */
    long currentSize;
    int current_index;
    /**
     * filepaths is one String, so all its paths are packed into it by whoever writes it.
     */
    String filepaths;
    /**
     * gps and gps_address are set apart from each other, so one can be stale against the other.
     */
    String gps;
    String gps_address;
    /**
     * id is an int defaulting to 0, so a bean not yet given one reads 0.
     */
    int id;
    String idcard_num;
    /**
     * isCache is an int rather than a boolean; the class puts no limit on its values.
     */
    int isCache;
    int recordRole;
    /**
     * Three rental file paths, a JSON text and separate person name and phone fields; the JSON is
     * not parsed or checked against the other two here.
     */
    String rentalDoordPath;
    String rentalHousedPath;
    String rentalIdcardPath;
    String rentalPersonJson;
    String rental_person;
    String rental_phone;
    /**
     * The main and sub categories each come as a key string and a value string, set independently,
     * so a key can change without its value.
     */
    String reportMainCategoryKey;
    String reportMainCategoryValue;
    String reportSubCategoryKey;
    String reportSubCategoryValue;
    /**
     * save_time is a long with no unit or formatting applied here.
     */
    long save_time;
    String subject;
    /**
     * taskCategory, taskData, taskId and taskSubCategory are all strings; taskData is not parsed
     * here.
     */
    String taskCategory;
    String taskData;
    String taskId;
    String taskSubCategory;
    long totalSize;
    int total_index;
    /**
     * uploadInfos is the per-file list of FileUploadInfo entries, kept separately from the
     * filepaths string.
     */
    List<FileUploadInfo> uploadInfos;
    /**
     * upload_report_state is an int whose values are not limited here; unset, it reads 0.
     */
    int upload_report_state;
    String url;
    String user;
    /**
     * selected defaults to false and is a plain flag with accessors like the other fields.
     */
    boolean selected;
    String uuid;

    public int getActionConstant() {
        return actionConstant;
    }

    public void setActionConstant(int actionConstant) {
        this.actionConstant = actionConstant;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public int getCollect_type() {
        return collect_type;
    }

    public void setCollect_type(int collect_type) {
        this.collect_type = collect_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getCurrent_index() {
        return current_index;
    }

    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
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

    public String getGps_address() {
        return gps_address;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdcard_num() {
        return idcard_num;
    }

    public void setIdcard_num(String idcard_num) {
        this.idcard_num = idcard_num;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getRecordRole() {
        return recordRole;
    }

    public void setRecordRole(int recordRole) {
        this.recordRole = recordRole;
    }

    public String getRentalDoordPath() {
        return rentalDoordPath;
    }

    public void setRentalDoordPath(String rentalDoordPath) {
        this.rentalDoordPath = rentalDoordPath;
    }

    public String getRentalHousedPath() {
        return rentalHousedPath;
    }

    public void setRentalHousedPath(String rentalHousedPath) {
        this.rentalHousedPath = rentalHousedPath;
    }

    public String getRentalIdcardPath() {
        return rentalIdcardPath;
    }

    public void setRentalIdcardPath(String rentalIdcardPath) {
        this.rentalIdcardPath = rentalIdcardPath;
    }

    public String getRentalPersonJson() {
        return rentalPersonJson;
    }

    public void setRentalPersonJson(String rentalPersonJson) {
        this.rentalPersonJson = rentalPersonJson;
    }

    public String getRental_person() {
        return rental_person;
    }

    public void setRental_person(String rental_person) {
        this.rental_person = rental_person;
    }

    public String getRental_phone() {
        return rental_phone;
    }

    public void setRental_phone(String rental_phone) {
        this.rental_phone = rental_phone;
    }

    public String getReportMainCategoryKey() {
        return reportMainCategoryKey;
    }

    public void setReportMainCategoryKey(String reportMainCategoryKey) {
        this.reportMainCategoryKey = reportMainCategoryKey;
    }

    public String getReportMainCategoryValue() {
        return reportMainCategoryValue;
    }

    public void setReportMainCategoryValue(String reportMainCategoryValue) {
        this.reportMainCategoryValue = reportMainCategoryValue;
    }

    public String getReportSubCategoryKey() {
        return reportSubCategoryKey;
    }

    public void setReportSubCategoryKey(String reportSubCategoryKey) {
        this.reportSubCategoryKey = reportSubCategoryKey;
    }

    public String getReportSubCategoryValue() {
        return reportSubCategoryValue;
    }

    public void setReportSubCategoryValue(String reportSubCategoryValue) {
        this.reportSubCategoryValue = reportSubCategoryValue;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskData() {
        return taskData;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskSubCategory() {
        return taskSubCategory;
    }

    public void setTaskSubCategory(String taskSubCategory) {
        this.taskSubCategory = taskSubCategory;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotal_index() {
        return total_index;
    }

    public void setTotal_index(int total_index) {
        this.total_index = total_index;
    }

    public List<FileUploadInfo> getUploadInfos() {
        return uploadInfos;
    }

    /**
     * setUploadInfos keeps the caller's list itself, not a copy, so later edits to that list
     * change this bean.
     */
    public void setUploadInfos(List<FileUploadInfo> uploadInfos) {
        this.uploadInfos = uploadInfos;
    }

    public int getUpload_report_state() {
        return upload_report_state;
    }

    public void setUpload_report_state(int upload_report_state) {
        this.upload_report_state = upload_report_state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Setting uuid replaces any earlier value; no getter in this class returns it.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
