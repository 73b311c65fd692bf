package com.veldafen.bean;

/**
 * What a sub-task produced: content holds the id of the record it collected.
 */
public class Achievement {
    int id;
    String type;
    String content;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
