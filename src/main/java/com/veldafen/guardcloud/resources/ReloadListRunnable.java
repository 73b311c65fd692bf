/*
 * Runnable that, when posted, starts the refresh of IllegalReportList's list view.
 */
package com.veldafen.guardcloud.resources;

class ReloadListRunnable implements Runnable {

    final IllegalReportList list;

    ReloadListRunnable(IllegalReportList l_) {
        list = l_;
    }

    @Override
    public void run() {
        list.listView.startRefresh();
    }
}
