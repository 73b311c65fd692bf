/*
 * Holds a case entry with its text, author details, attached files and file references. Only
 * description, title, filePaths and fileIds can be set from outside the package.
 */
package com.veldafen.bean;

import java.util.List;

public class CaseInputBean {
    long createdTime;
    String description;
    /**
     * filePaths is a single String, separate from file_model_list, and setting one does not change
     * the other.
     */
    String filePaths;
    List<RentalFiles> file_model_list;
    int id;
    String orgText;
    String title;
    String userPoliceCode;
    String userRealName;
    String userTelephone;
    /**
     * fileIds has a setter but no getter, so outside this package it can be written but not read
     * back.
     */
    String fileIds;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public List<RentalFiles> getFile_model_list() {
        return file_model_list;
    }

    public int getId() {
        return id;
    }

    public String getOrgText() {
        return orgText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserPoliceCode() {
        return userPoliceCode;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
