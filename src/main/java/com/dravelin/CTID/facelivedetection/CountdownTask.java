/*
 * Counts down the activity's CountdownTimer state on a timer thread and ends detection as a
 * timeout when it reaches zero. Each tick lowers remainingSeconds, then posts to the activity's
 * uiHandler, so the display update and the finishing steps run on that handler's thread.
 */
package com.dravelin.CTID.facelivedetection;

import com.dravelin.CTID.facelivedetection.support.LogUtil;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
    final CTIDLiveDetectActivity.CountdownTimer countdownState;

    CountdownTask(CTIDLiveDetectActivity.CountdownTimer countdownTimer){
        countdownState = countdownTimer;
    }

    @Override
    public void run() {
        if(countdownState.remainingSeconds > 0){
            // The step is whole seconds: an intervalMillis of 1000 takes 10 to 9, while 2500
            // subtracts 2 per tick.
            countdownState.remainingSeconds-=(int)Math.floor(countdownState.intervalMillis/1000);
            LogUtil.log("info", "倒计时---"+countdownState.remainingSeconds);
            countdownState.activity.uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    countdownState.activity.updateCountdown(countdownState.remainingSeconds);
                    // 倒计时结束，以超时结果结束检测
                    if(countdownState.remainingSeconds==0){
                        // Both flags are cleared before onDetectFinished runs, with the timeout
                        // result code already set.
                        countdownState.activity.detecting = false;
                        countdownState.activity.canDetect = false;
                        countdownState.activity.liveResultCode = "008";
                        countdownState.activity.onDetectFinished();
                    }

                }
            });
        }
    }
}
