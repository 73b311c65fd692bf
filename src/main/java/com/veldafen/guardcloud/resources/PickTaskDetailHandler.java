/*
 * Handler that writes activity.address into the current address view when a message has what == 1;
 * all other messages are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

/**
 * 任务点地址
 */
class PickTaskDetailHandler extends Handler {
    final PickTaskDetailActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * view update runs on that thread.
     */
    PickTaskDetailHandler(PickTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.currentAddressText.setText(activity.address);
        }
    }
}
