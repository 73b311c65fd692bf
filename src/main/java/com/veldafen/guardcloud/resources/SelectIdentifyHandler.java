/*
 * Handler that copies the activity's address into taskExecStatus on message 1; any other what
 * value is ignored.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

class SelectIdentifyHandler extends Handler {
    final SelectIdentifyActivity this$0;

    SelectIdentifyHandler(SelectIdentifyActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.this$0.taskExecStatus.setText(this.this$0.address);
        }
    }
}
