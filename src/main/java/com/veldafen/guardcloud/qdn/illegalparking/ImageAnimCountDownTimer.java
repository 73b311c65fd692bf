/*
 * Drives a frame animation for IllegalParkingActivity. Each tick sets the same level from the
 * shared temp_counter on three image views and then advances the counter. Finishing cancels the
 * timer, clears the animation and resets the counter to 0. Because temp_counter lives on the
 * activity, a timer started later continues from the level where the last one stopped unless
 * onFinish has reset it.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.os.CountDownTimer;

import com.veldafen.util.StringUtils;

class ImageAnimCountDownTimer extends CountDownTimer {
    final IllegalParkingActivity activity;
    
    ImageAnimCountDownTimer(IllegalParkingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Marks the countdown as running on every tick; onFinish sets it back to false.
        activity.countdownOngoing = true;
        if (activity.getCountDownDuration() == 10000L) {
            activity.frontCloseImgAnim.setImageLevel(activity.temp_counter);
            activity.frontAllImgAnim.setImageLevel(activity.temp_counter);
            activity.backAllImgAnim.setImageLevel(activity.temp_counter);
            activity.temp_counter++;
        } else {
            StringUtils.log(IllegalParkingActivity.TAG, "the has counter when enter view again === " + activity.temp_counter);
            activity.frontCloseImgAnim.setImageLevel(activity.temp_counter);
            activity.frontAllImgAnim.setImageLevel(activity.temp_counter);
            activity.backAllImgAnim.setImageLevel(activity.temp_counter);
            activity.temp_counter++;
        }
    }

    @Override
    public void onFinish() {
        StringUtils.log(IllegalParkingActivity.TAG, "onfinish count down----->");
        activity.countDownTimer.cancel();
        activity.countdownOngoing = false;
        activity.clearAnimation();
        activity.temp_counter = 0;
    }
}
