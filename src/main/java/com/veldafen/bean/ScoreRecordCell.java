/*
 * One score record, read-only except for isRead, an int flag, and isCheck, a boolean; both have
 * setters.
 */
package com.veldafen.bean;

public class ScoreRecordCell {
    long createdTime;
    /**
     * The record's id is held only as text; there is no numeric id field.
     */
    String idStr;
    int isRead;
    String operator;
    String originate;
    int score;
    int type;
    boolean isCheck;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getIdStr() {
        return idStr;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getOperator() {
        return operator;
    }

    public String getOriginate() {
        return originate;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
