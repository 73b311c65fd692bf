package com.veldafen.bean;

/**
 * One exam of the exam list: its number of questions, publish time (milliseconds) and the user's
 * state of it (0 not started, 1 in progress, 2 done).
 */
public class KaotiBean {
    int id;
    String title;
    int question_count;
    long publish_time;
    int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public int getStatus() {
        return status;
    }
}
