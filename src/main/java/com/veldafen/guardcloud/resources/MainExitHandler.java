/*
 * Handler for MainActivity that acts only on message code 4, the value HomeKeyReceiver passes to
 * sendHandlerMessage. It first resets the exit state: press count, pending flag and countdown
 * timer. If the stored version is empty, or StringUtils.needUpdate reports it outdated, it saves
 * the APK path as the update path and finishes the activity; otherwise it brings up the home
 * screen. In every branch it then puts code 14 with null into ResultDispatcher.
 */
package com.veldafen.guardcloud.resources;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldafen.util.StringUtils;

class MainExitHandler extends Handler {

    final MainActivity activity;

    MainExitHandler(MainActivity a_) {
        activity = a_;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 4) {
            StringUtils.logDebug("MainActivity", "main the version = " + activity
                .userSessionManager.getVersion());
            activity.exitPressCount = 0;
            activity.exitPending = false;
            if (null != activity.countDownTimer) {
                activity.countDownTimer.cancel();
                // The field is nulled after cancel, so a later null check shows that no exit
                // countdown is running.
                activity.countDownTimer = null;
            }
            // An empty version takes the same route as an outdated one: store the update path and
            // finish.
            if (StringUtils.isEmpty(activity.userSessionManager.getVersion())) {
                StringUtils.logDebug("MainActivity", "receive and finish--------");
                String apkUrl = StringUtils.getApkPath(activity);
                activity.userSessionManager.setUpdatePath(apkUrl);
                activity.finish();
            } else {
                boolean needUpdate = StringUtils.needUpdate(activity,
                                                            activity.userSessionManager
                                                                .getVersion());
                if (needUpdate) {
                    StringUtils.logDebug("MainActivity", "update app --------");
                    String apkUrl = StringUtils.getApkPath(activity);
                    activity.userSessionManager.setUpdatePath(apkUrl);
                    activity.finish();
                } else {
                    StringUtils.logDebug("MainActivity", "go to home directly --------");
                    // A MAIN intent with the HOME category and NEW_TASK shows the launcher and
                    // leaves this activity running behind it instead of finishing it.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
            ResultDispatcher.getInstance().put(14, null);
        }
    }
}
