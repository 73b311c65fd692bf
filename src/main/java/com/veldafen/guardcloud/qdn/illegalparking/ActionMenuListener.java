/*
 * Routes popup-menu item clicks on IllegalParkingActivity to other screens. Position 0 opens
 * IllegalParkReportRecordActivity, position 1 opens IllegalHelpActivity with argument 0, and any
 * other position does nothing.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;

import com.veldafen.ui.PopupMenu;

class ActionMenuListener implements PopupMenu.PopupItemClickListener {
    final IllegalParkingActivity activity;
    
    ActionMenuListener(IllegalParkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            IllegalParkReportRecordActivity.createIntent(activity);
        } else if (position == 1) {
            IllegalHelpActivity.createIntent(activity, 0);
        }
    }
}
