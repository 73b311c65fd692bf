package com.veldafen.bean;

/**
 * The user's own record of one training (TrainDetailWrapper.trainingInfo): its state (1 in
 * progress, 2 paused, 3 done, 4 not started), the seconds trained so far (processorLine) and the
 * write-up sent when it was finished (thought).
 */
public class SubTrainDetailBean {
    int trainingStatus;
    long processorLine;
    String thought;

    public int getTrainingStatus() {
        return trainingStatus;
    }

    public long getProcessorLine() {
        return processorLine;
    }

    public String getThought() {
        return thought;
    }
}
