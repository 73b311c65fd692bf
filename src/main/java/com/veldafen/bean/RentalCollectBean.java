/*
 * Holds one rental-house collection: file paths for the doorplate, surface, ID card and others,
 * the ownerJson and tenantries strings, a source type and a sub-task id. The four path fields only
 * have getters; doorplate, files and surface only have setters; ownerJson and tenantries have
 * both.
 */
package com.veldafen.bean;

public class RentalCollectBean {
    String doorplateFilePath;
    String filepaths;
    String idcardFilePath;
    String ownerJson;
    int sourceType;
    int subTaskId;
    String surfaceFilePath;
    String tenantries;
    /**
     * Set-only, like files and surface, and separate from doorplateFilePath, which only has a
     * getter.
     */
    String doorplate;
    String files;
    String surface;

    public String getDoorplateFilePath() {
        return doorplateFilePath;
    }

    public String getFilepaths() {
        return filepaths;
    }

    public String getIdcardFilePath() {
        return idcardFilePath;
    }

    public String getOwnerJson() {
        return ownerJson;
    }

    public void setOwnerJson(String ownerJson) {
        this.ownerJson = ownerJson;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public String getSurfaceFilePath() {
        return surfaceFilePath;
    }

    public String getTenantries() {
        return tenantries;
    }

    public void setTenantries(String tenantries) {
        this.tenantries = tenantries;
    }

    public void setDoorplate(String doorplate) {
        this.doorplate = doorplate;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }
}
