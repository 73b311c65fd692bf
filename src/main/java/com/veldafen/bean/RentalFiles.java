/*
 * Read-only description of one file: numeric id, name and content type; fileId reads 0 when never
 * filled.
 */
package com.veldafen.bean;

public class RentalFiles {
    String fileContentType;
    int fileId;
    String fileName;

    public String getFileContentType() {
        return fileContentType;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
