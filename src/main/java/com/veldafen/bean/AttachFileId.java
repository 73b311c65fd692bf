/*
 * Carries one file id that can be set but has no getter.
 */
package com.veldafen.bean;

public class AttachFileId {
    String file_id;

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
