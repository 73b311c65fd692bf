package com.veldafen.bean;

/**
 * One row of the clue disposal list: the clue's id, code, title, category names, place and time.
 */
public class ClueInfo {
    int id;
    String clueCode;
    String title;
    String clueBroadTypeName;
    String clueTypeName;
    String areaName;
    long createdTime;

    public int getId() {
        return id;
    }

    public String getClueCode() {
        return clueCode;
    }

    public String getTitle() {
        return title;
    }

    public String getClueBroadTypeName() {
        return clueBroadTypeName;
    }

    public String getClueTypeName() {
        return clueTypeName;
    }

    public String getAreaName() {
        return areaName;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
