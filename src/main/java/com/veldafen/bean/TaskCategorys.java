package com.veldafen.bean;

/**
 * A task category (or sub-category): its code, its name and its parent's code.
 */
public class TaskCategorys {
    String code;
    String text;
    String pcode;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getPcode() {
        return pcode;
    }
}
