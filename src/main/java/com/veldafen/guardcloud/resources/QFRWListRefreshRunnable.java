/*
 * Starts an automatic refresh of publishList when the current page is 0, and of usualList for any
 * other page.
 */
package com.veldafen.guardcloud.resources;

class QFRWListRefreshRunnable implements Runnable {
    final QFRWListActivity activity;

    QFRWListRefreshRunnable(QFRWListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getCurrentPage() == 0) {
            activity.publishList.autoRefresh();
        } else {
            activity.usualList.autoRefresh();
        }
    }
}
