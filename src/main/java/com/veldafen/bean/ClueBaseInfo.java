/*
 * Keeps the clue detail fields behind getters only; unset ints and longs read 0, strings null and
 * hideInfo false.
 */
package com.veldafen.bean;

/**
 * A reported clue as its detail shows it: title, code, categories, description, place, status,
 * score and result, the reporter, and whether its content is hidden from this viewer.
 */
public class ClueBaseInfo {
    int id;
    String clueCode;
    String title;
    String summary;
    /**
     * The three category levels are held only as names, with no codes beside them.
     */
    String clueBroadTypeName;
    String clueTypeName;
    String clueMiniTypeName;
    String areaName;
    /**
     * gps is a single String, so any coordinates in it must be parsed by the reader.
     */
    String gps;
    /**
     * clueStatus and clueScore are plain ints, so an absent value reads 0 rather than empty.
     */
    int clueStatus;
    int clueScore;
    String resultNote;
    boolean hideInfo;
    String realname;
    String telephone;
    /**
     * Both times are raw longs; no formatting or unit conversion happens here.
     */
    long createdTime;
    long updatedTime;

    public int getId() {
        return id;
    }

    public String getClueCode() {
        return clueCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getClueBroadTypeName() {
        return clueBroadTypeName;
    }

    public String getClueTypeName() {
        return clueTypeName;
    }

    public String getClueMiniTypeName() {
        return clueMiniTypeName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getGps() {
        return gps;
    }

    public int getClueStatus() {
        return clueStatus;
    }

    public int getClueScore() {
        return clueScore;
    }

    public String getResultNote() {
        return resultNote;
    }

    public boolean isHideInfo() {
        return hideInfo;
    }

    public String getRealname() {
        return realname;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
