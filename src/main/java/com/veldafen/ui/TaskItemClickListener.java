/*
 * Row click handler that looks up the task at its position when clicked, not when the row was
 * bound, and passes a non-null entry to the adapter's listener.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.bean.TaskBean;

class TaskItemClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;
    final int position;

    TaskItemClickListener(TaskListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TaskBean bean = adapter.tasks.get(position);
        if (bean != null) {
            adapter.listener.select(bean);
        }
    }
}
