/*
 * Tab selection handler that moves the task-module screen's cursor to the selected tab through
 * initCursor.
 */
package com.veldafen.guardcloud.resources;

class TaskModuleScrollListener implements BaseScrollActivity.TabSelectListener {

    final TaskModuleScrollActivity activity;

    TaskModuleScrollListener(TaskModuleScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        activity.initCursor(position);
    }
}
