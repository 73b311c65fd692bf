package com.veldafen.guardcloud.resources;

/**
 * Re-posts itself after the poll interval while the current check succeeds,
 * and switches to the other check right away when it does not.
 */
class PollRunnable implements Runnable {

    final WJRMainActivity activity;

    PollRunnable(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag stays flipped after a failure, so later runs keep polling the other check until
        // that one fails too.
        if (activity.isPrimaryPoll) {
            if (activity.messagePoller.pollPrimary()) {
                activity.handler.postDelayed(this, activity.pollInterval);
            } else {
                activity.isPrimaryPoll = !activity.isPrimaryPoll;
                // Posted without delay, so the other check runs at once.
                activity.handler.post(this);
            }
        } else {
            if (activity.messagePoller.pollSecondary()) {
                activity.handler.postDelayed(this, activity.pollInterval);
            } else {
                activity.isPrimaryPoll = !activity.isPrimaryPoll;
                activity.handler.post(this);
            }
        }
    }
}
