/*
 * Runnable that passes the frame value fixed at construction to BaseActivity.onRefreshFrame when
 * it runs.
 */
package com.veldafen.guardcloud.resources;

class RefreshFrameRunnable implements Runnable {
    final BaseActivity activity;
    final int frame;

    RefreshFrameRunnable(BaseActivity activity, int frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void run() {
        activity.onRefreshFrame(frame);
    }

}
