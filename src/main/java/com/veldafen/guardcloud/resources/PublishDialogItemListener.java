/*
 * Handles the publish screen's popup menu. Item 0 opens the cache record screen with arguments 0
 * and 404 and finishes the current screen, item 1 opens the publish task list, and other indices
 * do nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.PopupMenu;

class PublishDialogItemListener implements PopupMenu.PopupItemClickListener {

    final WJRPublishTaskActivity activity;

    PublishDialogItemListener(WJRPublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int index) {
        switch (index) {
            case 0:
                // 跳转到草稿箱
                CacheRecordActivity.start(activity, 0, 404);
                activity.finish();
                break;
            case 1:
                PublishTaskListActivity.start(activity, true);
                break;
            default:
                break;
        }
    }

}
