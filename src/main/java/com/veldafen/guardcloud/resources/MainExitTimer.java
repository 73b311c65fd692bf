/*
 * Countdown used for MainActivity's exit state: ticks do nothing, and on finish it resets
 * exitPressCount to 0 and clears exitPending.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

class MainExitTimer extends CountDownTimer {

    final MainActivity activity;

    MainExitTimer(MainActivity a_, long time_, long internal_) {
        super(time_, internal_);
        activity = a_;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.exitPressCount = 0;
        // AND-ing with false always yields false, so this simply clears the flag.
        activity.exitPending &= false;
    }
}
