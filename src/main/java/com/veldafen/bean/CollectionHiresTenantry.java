/*
 * Holds a readable photo path and two write-only strings, asb and files.
 */
package com.veldafen.bean;

public class CollectionHiresTenantry {
    String photoPath;
    String asb;
    String files;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setAsb(String asb) {
        this.asb = asb;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
