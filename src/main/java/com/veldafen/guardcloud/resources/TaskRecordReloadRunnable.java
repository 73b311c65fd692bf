/*
 * Runnable that starts a refresh of the task record list view when run.
 */
package com.veldafen.guardcloud.resources;

class TaskRecordReloadRunnable implements Runnable {

    final TaskRecordListActivity activity;

    TaskRecordReloadRunnable(TaskRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.startRefresh();
    }
}
