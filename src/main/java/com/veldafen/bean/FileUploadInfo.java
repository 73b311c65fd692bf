/*
 * Holds a file path that is read and written, a read-only time length and a write-only file name.
 */
package com.veldafen.bean;

public class FileUploadInfo {
    String filePath;
    int timeLength;
    String fileName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
