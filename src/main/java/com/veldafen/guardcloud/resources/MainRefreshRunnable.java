/*
 * Runnable that rebuilds MainActivity's banner and then schedules automatic banner switching.
 */
package com.veldafen.guardcloud.resources;

class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainRefreshRunnable(MainActivity a_) {
        activity = a_;
    }

    @Override
    public void run() {
        activity.initBanner();
        // Switching is scheduled only when the container holds more than one child, because a
        // single page has nothing to switch to.
        if(activity.bannerContainer.getChildCount() > 1) {
            activity.scheduleBannerSwitch();
        }
    }
}
