package com.veldafen.guardcloud.resources;

/**
 * Moves the banner one page on and re-posts itself after the banner delay while the move succeeds,
 * and turns to the other direction right away at an end.
 */
class PollRunnable implements Runnable {

    final WJRMainActivity activity;

    PollRunnable(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag stays flipped at an end, so later runs keep moving the other way until that end
        // is reached too.
        if (activity.bannerEnabled) {
            if (activity.sv.nextPage()) {
                activity.handler.postDelayed(this, activity.bannerDelay);
            } else {
                activity.bannerEnabled = !activity.bannerEnabled;
                // Posted without delay, so the other direction starts at once.
                activity.handler.post(this);
            }
        } else {
            if (activity.sv.previousPage()) {
                activity.handler.postDelayed(this, activity.bannerDelay);
            } else {
                activity.bannerEnabled = !activity.bannerEnabled;
                activity.handler.post(this);
            }
        }
    }
}
