package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.MenuPopup;

/**
 * The publish screen's top-right menu (R.array.publish_task_menu_string): 0 opens the drafts of
 * published tasks, 1 the task templates.
 */
class RightMenuItemListener implements MenuPopup.PopupItemClickListener {

    final WJRPublishTaskActivity activity;

    RightMenuItemListener(WJRPublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (position) {
            case 0:
                CacheRecordActivity.start(activity, 0, 404);
                break;
            case 1:
                TaskModuleScrollActivity.start(activity, WJRPublishTaskActivity.SourceType.NORMAL.ordinal());
                break;
            default:
                break;
        }
    }
}
