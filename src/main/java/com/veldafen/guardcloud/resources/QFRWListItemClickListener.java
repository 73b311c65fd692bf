/*
 * Row click handler for the publish-task adapter. The tapped MyPublishTaskList is handed to the
 * adapter's activity through openPublishTask.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.MyPublishTaskList;

class QFRWListItemClickListener implements View.OnClickListener {
    final MyPublishTaskList task;

    final QFRWListActivity.PublishTaskAdapter adapter;

    QFRWListItemClickListener(QFRWListActivity.PublishTaskAdapter adapter, MyPublishTaskList task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openPublishTask(task);
    }
}
