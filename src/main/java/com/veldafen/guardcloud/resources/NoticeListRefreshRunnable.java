/*
 * Starts a pull-to-refresh on the notice list of the visible tab: allList on page 0, myList on any
 * other page.
 */
package com.veldafen.guardcloud.resources;

class NoticeListRefreshRunnable implements Runnable {

    final WJRNoticeListActivity activity;

    NoticeListRefreshRunnable(WJRNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getCurrentPage() == 0) {
            activity.allList.startRefresh();
        } else {
            activity.myList.startRefresh();
        }
    }

}
