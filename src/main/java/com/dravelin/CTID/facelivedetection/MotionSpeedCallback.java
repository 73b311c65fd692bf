/*
 * Receives SensorHelper callbacks and writes their results into the activity. The gravity value
 * drives a keep-upright warning, and speed values fill a rolling history only while liveType is 2
 * and recordingSpeeds is set.
 */
package com.dravelin.CTID.facelivedetection;

import android.util.Log;
import android.view.View;

import com.dravelin.CTID.utilty.SensorHelper;

class MotionSpeedCallback implements SensorHelper.SensorListener{
    final CTIDLiveDetectActivity activity;

    MotionSpeedCallback(CTIDLiveDetectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGravityChanged(float sensorEvent) {
        activity.gravityValue = sensorEvent;
        Log.d("TAG6","mspee="+sensorEvent);

        // At 9 or below, the warning is shown only if checkUpright is set and the warning is not
        // already visible. Nothing here hides it again.
        if(activity.gravityValue<=9){
            if(activity.checkUpright &&!activity.warningText.isShown()){
                activity.warningText.setVisibility(View.VISIBLE);
                activity.warningText.setText("请保持您的手机竖直");
            }
        }

    }

    // 保留最近30个速度值
    @Override
    public void onSpeedChanged(double sp) {
        if(activity.liveType==2 && activity.recordingSpeeds){
            Log.d("FaceLiveDetectSDK71", "mspee="+sp);
            // The window is capped at 30: when a 31st value arrives, the entry at index 0 is
            // removed first.
            if(activity.speedHistory.size()<30)
                activity.speedHistory.add(sp);
            else{
                activity.speedHistory.remove(0);
                activity.speedHistory.add(sp);
            }
        }
    }


}
