/*
 * Handles an option chosen for a task module from a list dialog. It closes the dialog, serializes
 * the module bean to JSON with Gson and hands that JSON to the publish-task screen's
 * launchPersonal. Both options also pass whether the activity's current page is 0.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class TaskModuleItemSelectListener implements ItemSelectListener {

    final TaskModuleScrollActivity activity;
    final ListDialog dialog;
    final TaskMoludeBean bean;
    final Context context;

    TaskModuleItemSelectListener(TaskModuleScrollActivity activity, ListDialog dialog, TaskMoludeBean bean,
            Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        Gson mapper = new Gson();
        String json = mapper.toJson(bean, TaskMoludeBean.class);
        // Position 0 launches with TASK_MODULE_DETAIL and keeps this screen open; positions other
        // than 0 and 1 only close the dialog.
        if (position == 0) {
            WJRPublishTaskActivity.launchPersonal(context, json,
                    WJRPublishTaskActivity.SourceType.TASK_MODULE_DETAIL,
                    activity.getCurrentPage() == 0);
        } else if (position == 1) {
            WJRPublishTaskActivity.launchPersonal(context, json,
                    WJRPublishTaskActivity.SourceType.USE_MODULE,
                    activity.getCurrentPage() == 0);
            // Position 1 launches with USE_MODULE and then finishes this activity.
            activity.finish();
        }
    }
}
