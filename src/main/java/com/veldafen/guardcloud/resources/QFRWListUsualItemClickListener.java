/*
 * Row click handler for the usual-task adapter. It passes the tapped MyUsualTaskList to the
 * adapter's activity through openUsualTask.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.MyUsualTaskList;

class QFRWListUsualItemClickListener implements View.OnClickListener {
    final MyUsualTaskList task;

    final QFRWListActivity.UsualTaskAdapter adapter;

    QFRWListUsualItemClickListener(QFRWListActivity.UsualTaskAdapter adapter, MyUsualTaskList task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openUsualTask(task);
    }
}
