/*
 * Handler on the main activity for two message codes. Code 1 shows the new-check notice text. Code
 * 2, sent by the home-key receiver, resets the back-press exit state and either finishes the
 * activity or sends the user to the launcher.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldafen.util.StringUtils;

/**
 * Shows new check messages and handles the home key.
 */
class MainActivityHandler extends Handler {

    final WJRMainActivity activity;

    MainActivityHandler(WJRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.checkToastText.setText(activity.getString(R.string.new_check_message_coming));
        } else if (msg.what == 2) {
            StringUtils.logDebug("WJRMainActivity", "main the version = " + activity.session.getVersion());
            activity.backPressCount = 0;
            activity.exitPending = false;
            // Cancelling and nulling the timer keeps a running countdown from changing the exit
            // state later.
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            // With no stored version, the current version name is saved and the activity finishes;
            // needUpdate returning true does the same, and otherwise the home screen is launched
            // in a new task.
            if (StringUtils.isEmpty(activity.session.getVersion())) {
                StringUtils.logDebug("WJRMainActivity", "receive and finish--------");
                activity.session.setVersion(StringUtils.getVersionName(activity));
                activity.finish();
            } else if (StringUtils.needUpdate(activity, activity.session.getVersion())) {
                StringUtils.logDebug("WJRMainActivity", "update app --------");
                String basePath = StringUtils.getVersionName(activity);
                activity.session.setVersion(basePath);
                activity.finish();
            } else {
                StringUtils.logDebug("WJRMainActivity", "go to home directly --------");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            // Put with key 14 after every code 2 message, whichever branch ran.
            ResultDispatcher.getInstance().put(14, null);
        }
    }

}
