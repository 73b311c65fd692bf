package com.veldafen.bean;

/**
 * One piece of user feedback with its reply (ApiClient.getFeedbackDetail); status 1 means
 * replied. Times are in milliseconds.
 */
public class FeedbackDetailBean {
    String content;
    long create_time;
    int status;
    String feedback_content;
    long feedback_time;

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public long getFeedback_time() {
        return feedback_time;
    }
}
