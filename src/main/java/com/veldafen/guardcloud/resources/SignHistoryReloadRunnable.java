/*
 * Calls autoRefresh on the sign-history list when run, reloading it without a user pull gesture.
 */
package com.veldafen.guardcloud.resources;

class SignHistoryReloadRunnable implements Runnable {

    final SignHistoryListActivity activity;

    SignHistoryReloadRunnable(SignHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.getListView().autoRefresh();
    }
}
