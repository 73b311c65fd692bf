/*
 * Click handler that asks the task record screen to show its close-task dialog through
 * showCloseTaskDialog.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class TaskRecordRefreshClickListener implements View.OnClickListener {

    final TaskRecordListActivity activity;

    TaskRecordRefreshClickListener(TaskRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCloseTaskDialog();
    }
}
