/*
 * Rebuilds the main screen's banner and starts automatic paging only when llBanner ends up with
 * more than one child view.
 */
package com.veldafen.guardcloud.resources;

class MainRefreshRunnable2 implements Runnable {

    final WJRMainActivity activity;

    MainRefreshRunnable2(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupBanner();
        if (activity.llBanner.getChildCount() > 1) {
            activity.scheduleBanner();
        }
    }

}
