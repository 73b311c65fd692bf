/*
 * Popup menu handler for IllegalReportList: item 0 shows help, item 1 opens ScoreBonusActivity,
 * and any other position does nothing.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

import com.veldafen.ui.PopupMenu;

class ReportMenuItemListener implements
    PopupMenu.PopupItemClickListener {

    final IllegalReportList list;

    ReportMenuItemListener(IllegalReportList l_) {
        list = l_;
    }

    @Override
    public void onItemClick(View parent, int position) {
        switch(position) {
            case 0:
                list.showHelp();
                break;
            case 1:
                ScoreBonusActivity.start(list);
                break;
        }
    }
}
