/*
 * Pairs a readable filePath with a files string that only has a setter.
 */
package com.veldafen.bean;

public class RentalOwnerBean {
    String filePath;
    String files;

    public String getFilePath() {
        return filePath;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
