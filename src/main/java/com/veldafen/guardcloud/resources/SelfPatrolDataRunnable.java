package com.veldafen.guardcloud.resources;

import java.util.List;

/**
 * Hands the list to drawTrackPath with isTrackPaused set for the whole call.
 */
class SelfPatrolDataRunnable implements Runnable {
    final SelfPatrolActivity this$0;
    final List val$list;

    SelfPatrolDataRunnable(SelfPatrolActivity this$0, List list) {
        this.this$0 = this$0;
        val$list = list;
    }

    @Override
    public void run() {
        // If drawTrackPath throws, the flag is left true.
        this.this$0.isTrackPaused = true;
        this.this$0.drawTrackPath(val$list);
        this.this$0.isTrackPaused = false;
    }
}
