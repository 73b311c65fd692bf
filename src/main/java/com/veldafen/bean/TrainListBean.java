package com.veldafen.bean;

/**
 * One training plan as the training list and the training detail send it. Times are in seconds
 * (totalTime), createTime in milliseconds; slaveTrainingStatus is the user's own state of the
 * training: 1 in progress, 2 paused, 3 done, 4 not started.
 */
public class TrainListBean {
    int id;
    String title;
    String summary;
    int totalTime;
    long createTime;
    int score;
    int slaveTrainingStatus;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

    public int getSlaveTrainingStatus() {
        return slaveTrainingStatus;
    }
}
