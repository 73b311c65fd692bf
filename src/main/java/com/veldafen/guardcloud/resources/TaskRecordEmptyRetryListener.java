/*
 * Retry handler for the task record empty view that sets refreshOnStart and then reloads the task
 * detail for the activity's taskId.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.ui.EmptyListView;

class TaskRecordEmptyRetryListener implements EmptyListView.OnRefreshListener {

    final TaskRecordListActivity activity;

    TaskRecordEmptyRetryListener(TaskRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshOnStart = true;
        activity.loadTaskDetail(activity.taskId, true);
    }
}
