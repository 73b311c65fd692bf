/*
 * Row click handler for the task list adapter. Tapping a row passes its MyPublishTaskList to the
 * adapter's activity through openTaskRecord.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.MyPublishTaskList;

class PublishTaskListItemClickListener implements View.OnClickListener {
    final MyPublishTaskList task;

    final PublishTaskListActivity.PublishTaskAdapter adapter;

    PublishTaskListItemClickListener(PublishTaskListActivity.PublishTaskAdapter adapter, MyPublishTaskList task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openTaskRecord(task);
    }
}
