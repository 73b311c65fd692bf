/*
 * Row click handler in the record adapter that opens the detail for that row's sub-task record
 * through the activity's openSubTaskDetail.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.PublishSubTaskList;

class TaskRecordDeleteClickListener implements View.OnClickListener {

    final TaskRecordListActivity.PickRecordAdapter holder;
    final PublishSubTaskList publishTask;

    TaskRecordDeleteClickListener(TaskRecordListActivity.PickRecordAdapter holder, PublishSubTaskList publishTask) {
        this.holder = holder;
        this.publishTask = publishTask;
    }

    @Override
    public void onClick(View v) {
        holder.activity.openSubTaskDetail(publishTask);
    }
}
