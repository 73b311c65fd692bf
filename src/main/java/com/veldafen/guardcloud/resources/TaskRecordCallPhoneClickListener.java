/*
 * Row click handler in the record adapter that dials the telephone of the user in that row's
 * record through the activity's dialPhone.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.PublishSubTaskList;

class TaskRecordCallPhoneClickListener implements View.OnClickListener {

    final TaskRecordListActivity.PickRecordAdapter holder;
    final PublishSubTaskList publishTask;

    TaskRecordCallPhoneClickListener(TaskRecordListActivity.PickRecordAdapter holder, PublishSubTaskList publishTask) {
        this.holder = holder;
        this.publishTask = publishTask;
    }

    @Override
    public void onClick(View v) {
        // The number is read from the captured record at click time.
        holder.activity.dialPhone(publishTask.getUserTelephone());
    }
}
