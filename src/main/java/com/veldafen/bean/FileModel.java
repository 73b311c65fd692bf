/*
 * Holds a file's content type, numeric id, name and size behind getters only; fileSize is a long.
 */
package com.veldafen.bean;

public class FileModel {
    String fileContentType;
    int fileId;
    String fileName;
    long fileSize;

    public String getFileContentType() {
        return fileContentType;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
