/*
 * Self-rescheduling banner ticker on MainActivity's handler. Each run moves bannerScroll one page
 * in the direction bannerEnabled holds, then posts itself again after bannerDelayMillis.
 */
package com.veldafen.guardcloud.resources;

class MainPollRunnable implements Runnable {

    final MainActivity activity;

    MainPollRunnable(MainActivity a_) {
        activity = a_;
    }

    @Override
    public void run() {
        // keeps moving one way until that fails, then flips direction
        if(activity.bannerEnabled) {
            if(activity.bannerScroll.nextPage()) {
                activity.handler.postDelayed(this, activity.bannerDelayMillis);
            } else {
                // When a move fails at an end, the direction flips and the runnable is posted with
                // no delay, so the turn happens at once. With three pages, for example, a failed
                // move past the third steps straight back to the second.
                activity.bannerEnabled = !activity.bannerEnabled;
                activity.handler.post(this);
            }
        } else {
            if(activity.bannerScroll.previousPage()) {
                activity.handler.postDelayed(this, activity.bannerDelayMillis);
            } else {
                // The same immediate turn at the first page, which sends scrolling forward again.
                activity.bannerEnabled = !activity.bannerEnabled;
                activity.handler.post(this);
            }
        }
    }
}
