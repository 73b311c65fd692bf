/*
 * Wraps one FilesInfo; the report bean holds a list of these as its files.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.veldafen.bean.FilesInfo;

public class EE110FileModel {
    FilesInfo fileModel;

    public FilesInfo getFileModel() {
        return fileModel;
    }
}
