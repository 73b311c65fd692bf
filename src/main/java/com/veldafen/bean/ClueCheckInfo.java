package com.veldafen.bean;

/**
 * One step of a clue's handling as the server records it: the status it set (5 checked, 2
 * confirmed, ...), the result and categories given, the remark, who made it and when.
 */
public class ClueCheckInfo {
    int clueStatus;
    String dealType;
    String dealContent;
    String clueBigTypeName;
    String clueSmallTypeName;
    String clueMiniTypeName;
    String remark;
    String creator;
    long dealTime;

    public int getClueStatus() {
        return clueStatus;
    }

    public String getDealContent() {
        return dealContent;
    }

    public String getClueBigTypeName() {
        return clueBigTypeName;
    }

    public String getClueSmallTypeName() {
        return clueSmallTypeName;
    }

    public String getClueMiniTypeName() {
        return clueMiniTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreator() {
        return creator;
    }

    public long getDealTime() {
        return dealTime;
    }
}
