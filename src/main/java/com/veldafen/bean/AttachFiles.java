/*
 * Pairs a text content with a list of file infos, both exposed only through getters.
 */
package com.veldafen.bean;

import java.util.List;

public class AttachFiles {
    String content;
    List<FilesInfo> fileList;

    public String getContent() {
        return content;
    }

    public List<FilesInfo> getFileList() {
        return fileList;
    }
}
