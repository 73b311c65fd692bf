/*
 * Row click handler in the module adapter that opens the detail for the bound bean through the
 * adapter's openDetail and its context.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.bean.TaskMoludeBean;

class TaskModuleItemClickListener implements View.OnClickListener {

    final TaskModuleScrollActivity.ModuleAdapter holder;
    final TaskMoludeBean bean;

    TaskModuleItemClickListener(TaskModuleScrollActivity.ModuleAdapter holder, TaskMoludeBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        holder.openDetail(holder.context, bean);
    }
}
