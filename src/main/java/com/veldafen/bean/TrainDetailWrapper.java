package com.veldafen.bean;

import java.util.List;

/**
 * The training detail answer: the training, the user's record of it and its study files.
 */
public class TrainDetailWrapper {
    TrainListBean training;
    SubTrainDetailBean trainingInfo;
    List<FileModel> fileModels;

    public TrainListBean getTraining() {
        return training;
    }

    public SubTrainDetailBean getTrainingInfo() {
        return trainingInfo;
    }

    public List<FileModel> getFileModels() {
        return fileModels;
    }
}
