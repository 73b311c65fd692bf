package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

/**
 * Resets the exit state once the countdown has run out.
 */
class ExitCountDownTimer extends CountDownTimer {

    final WJRMainActivity activity;

    ExitCountDownTimer(WJRMainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //do nothing;
    }

    @Override
    public void onFinish() {
        activity.backPressCount = 0;
        // ANDing with false always yields false, so this clears the pending exit along with the
        // count.
        activity.exitPending &= false;
    }

}
