/*
 * Runnable that calls BaseActivity.onHomeEvent, so that the call can be posted to run later.
 */
package com.veldafen.guardcloud.resources;

class HomeEventRunnable implements Runnable {
    final BaseActivity activity;

    HomeEventRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onHomeEvent();
    }

}
