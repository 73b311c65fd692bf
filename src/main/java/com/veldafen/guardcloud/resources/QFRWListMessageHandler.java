/*
 * Handler that sets statusText from a message whose what is 1 and whose obj is a String; other
 * messages are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

class QFRWListMessageHandler extends Handler {
    final QFRWListActivity activity;

    QFRWListMessageHandler(QFRWListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.statusText.setText((String) msg.obj);
        }
    }
}
