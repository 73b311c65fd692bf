/*
 * Holds one feedback list row (content, creation time, id and status) as read-only fields; unset
 * numbers read 0.
 */
package com.veldafen.bean;

public class FeedbackListBean {
    String content;
    long create_time;
    int id;
    int status;

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
