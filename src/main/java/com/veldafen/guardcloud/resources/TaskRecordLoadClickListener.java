/*
 * Click handler that closes the task record screen by calling its finishWithResult.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class TaskRecordLoadClickListener implements View.OnClickListener {

    final TaskRecordListActivity activity;

    TaskRecordLoadClickListener(TaskRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
