package com.veldafen.bean;

/**
 * The data of an operation on a sub-task: the reason code and its text.
 */
public class OpDataObj {
    String reason;
    String reasonDesc;

    public String getReason() {
        return reason;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }
}
