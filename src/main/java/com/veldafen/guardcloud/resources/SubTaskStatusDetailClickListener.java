/*
 * Opens the detail screen for a sub task according to its category string, using the task and
 * sub-task ids captured at construction.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class SubTaskStatusDetailClickListener implements View.OnClickListener {

    final SubTaskStatusDetailActivity activity;
    final String category;
    final int taskId;
    final int subId;

    SubTaskStatusDetailClickListener(SubTaskStatusDetailActivity activity, String category,
            int taskId, int subId) {
        this.activity = activity;
        this.category = category;
        this.taskId = taskId;
        this.subId = subId;
    }

    @Override
    public void onClick(View v) {
        // Open the detail page matching the module the sub task belongs to
        if ("car-info-collection".equals(category)) {
            CollectNetworkDetailActivity.start(activity, taskId, subId, false, 0);
        } else if ("house-info-collection".equals(category)) {
            // House and people collection both pass 1 as the last argument, while car collection
            // passes 0.
            CollectNetworkDetailActivity.start(activity, taskId, subId, false, 1);
        } else if ("people-info-collection".equals(category)) {
            CollectNetworkDetailActivity.start(activity, taskId, subId, false, 1);
        } else if ("clue-report".equals(category)) {
            // Clue reports open their own screen with only the sub-task id; an unmatched category
            // does nothing.
            IllegalReportDetailActivity.start25(activity, subId, 1);
        }
    }
}
