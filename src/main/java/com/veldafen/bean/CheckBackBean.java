/*
 * Holds a card, a file id, a name and a file path as strings; the first three have a getter and a
 * setter, while filePath can be set but not read back here.
 */
package com.veldafen.bean;

public class CheckBackBean {
    String card;
    String fileId;
    String name;
    String filePath;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
