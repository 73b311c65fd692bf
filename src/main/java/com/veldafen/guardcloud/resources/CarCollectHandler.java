/*
 * Main-thread handler for CarCollectActivity messages. what 1 copies the activity's currentAddress
 * into the address field. what 2 carries a map whose Boolean "state", when false, leads to a toast
 * of the ErrorResult message if one is present. Other codes are ignored.
 */
package com.veldafen.guardcloud.resources;

import android.os.Handler;
import android.os.Message;

import com.veldafen.bean.ErrorResult;

import java.util.Map;

class CarCollectHandler extends Handler {
    final CarCollectActivity activity;

    CarCollectHandler(CarCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.addressEdit.setText(activity.currentAddress);
        } else if (msg.what == 2) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            boolean successful = (Boolean) map.get("state");
            if (!successful) {
                ErrorResult result = (ErrorResult) map.get("result");
                if (result != null) {
                    activity.showToast(result.getMsg());
                }
            }
        }
    }

}
