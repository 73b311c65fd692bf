/*
 * Forwards each TaskBean selected in a TaskListAdapter to QFTaskListActivity's openExecTask.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.TaskBean;
import com.veldafen.ui.TaskListAdapter;

class QFTaskListSelectListener implements TaskListAdapter.TaskSelectListener {
    final QFTaskListActivity activity;

    QFTaskListSelectListener(QFTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void select(TaskBean task) {
        activity.openExecTask(task);
    }
}
