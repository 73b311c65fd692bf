/*
 * Groups a TaskListResult, an AttachFiles achievement and a SubTaskListResult behind getters and
 * setters that store and return the references unchanged. toString nests each part's own toString
 * and prints null for any part not set.
 */
package com.veldafen.bean;

public class TaskMainInfo {
    TaskListResult task;
    AttachFiles achievement;
    SubTaskListResult subTask;

    public TaskListResult getTask() {
        return task;
    }

    public void setTask(TaskListResult task) {
        this.task = task;
    }

    public AttachFiles getAchievement() {
        return achievement;
    }

    public void setAchievement(AttachFiles achievement) {
        this.achievement = achievement;
    }

    public SubTaskListResult getSubTask() {
        return subTask;
    }

    public void setSubTask(SubTaskListResult subTask) {
        this.subTask = subTask;
    }

    @Override
    public String toString() {
        return "TaskMainInfo{" +
                "task=" + task +
                ", achievement=" + achievement +
                ", subTask=" + subTask +
                '}';
    }
}
