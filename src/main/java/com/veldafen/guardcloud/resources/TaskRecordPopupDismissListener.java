/*
 * Runs when the profile popup is dismissed: calls dismiss on it and restores the task record
 * window to full opacity.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class TaskRecordPopupDismissListener implements PopupWindow.OnDismissListener {

    final TaskRecordListActivity.ProfilePopupWindow holder;

    TaskRecordPopupDismissListener(TaskRecordListActivity.ProfilePopupWindow holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        // The popup's activity field must be an Activity instance for the casts below.
        holder.dismiss();
        // Restore the window dimmed while the popup was shown
        WindowManager.LayoutParams lp = ((Activity) holder.activity).getWindow()
                .getAttributes();
        // An alpha of 1f is fully opaque, and the attributes must be set back on the window for
        // the change to take effect.
        lp.alpha = 1f;
        ((Activity) holder.activity).getWindow().setAttributes(lp);
    }
}
