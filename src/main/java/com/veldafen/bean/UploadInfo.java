/*
 * Describes one file in the upload queue: its name, path and type, the user it belongs to and when
 * it was saved, how many bytes are done out of the total, and an int timeLength. Every field has a
 * getter and a setter, so a table row can be copied in and out field by field.
 */
package com.veldafen.bean;

/**
 * One file of the upload queue, one field a column of ContentDbManager's table.
 */
public class UploadInfo {
    /**
     * currentSize and totalSize are longs, so sizes past an int's limit of about 2 GB still fit.
     */
    long currentSize;
    String fileName;
    String filePath;
    String fileType;
    /**
     * An int used as a flag and stored as given; this class defines no values for it.
     */
    int isUpload;
    /**
     * No key is generated here; whoever creates the row must set rowKey.
     */
    String rowKey;
    long saveTime;
    int timeLength;
    long totalSize;
    String user;

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
