/*
 * Handler that turns message codes into calls on one BaseActivity: 1111 and 1113 show the progress
 * dialog (without a title or with the String in obj), 1112 ends progress and refreshes, and 1119
 * and 1120 pass push data and network state on. Codes not listed are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;
    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1112:
                // obj must be a non-null Integer, or the unboxing fails.
                int resultCode = (Integer) msg.obj;
                activity.dismissProgressDialog();
                activity.stopProgress();
                // The refresh is skipped while the activity is finishing, but the dialog and
                // progress are still stopped first.
                if (!activity.isFinishing()) {
                    activity.refreshView(resultCode);
                }
                break;
            case 1111:
                activity.showProgressDialog(null);
                break;
            case 1113:
                final String title = (String) msg.obj;
                activity.showProgressDialog(title);
                break;
            case 1119:  // 收到推送消息
                // obj must be a Map of String to Object.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                activity.onDeliveryMessage(map);
                break;
            case 1120:  // 网络状态变化
                boolean isStateAvaliable = (boolean) msg.obj;
                activity.onNetworkStateChange(isStateAvaliable);
                break;
        }
    }
}
