/*
 * Holds a file's content type, string id, name and int id; every field except fileId has a setter.
 */
package com.veldafen.bean;

public class FilesInfo {
    String fileContentType;
    /**
     * fileId is text, so ids are compared as strings, not as numbers.
     */
    String fileId;
    String fileName;
    int id;

    public String getFileContentType() {
        return fileContentType;
    }

    public void setFileContentType(String fileContentType) {
        this.fileContentType = fileContentType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
