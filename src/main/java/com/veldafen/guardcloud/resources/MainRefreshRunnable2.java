package com.veldafen.guardcloud.resources;

class MainRefreshRunnable2 implements Runnable {

    final WJRMainActivity activity;

    MainRefreshRunnable2(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPages();
        // Auto switching starts only when there are at least two pages.
        if (activity.pageContainer.getChildCount() > 1) {
            activity.startAutoSwitch();
        }
    }

}
