package com.veldafen.bean;

/**
 * When a sub-task was closed as not completed, and why (opDataObj).
 */
public class NotCompeleteRecord {
    long opTime;
    OpDataObj opDataObj;

    public long getOpTime() {
        return opTime;
    }

    public OpDataObj getOpDataObj() {
        return opDataObj;
    }
}
