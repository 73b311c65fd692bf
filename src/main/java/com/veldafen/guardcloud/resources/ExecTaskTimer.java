package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

import com.veldafen.util.StringUtils;

/**
 * 执勤时间计时器
 */
class ExecTaskTimer extends CountDownTimer {
    final ExecTaskActivity activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    ExecTaskTimer(ExecTaskActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The time is counted up, not down: each tick adds 1000 ms while remainingTime is zero or
        // more.
        if (activity.remainingTime >= 0) {
            activity.remainingTime += 1000;
            String timeStr = StringUtils.formatDuration(activity.remainingTime);
            activity.durationText.setText(timeStr);
            // The bar counts seconds. For example, 30000 ms sets progress to 30.
            activity.progressBar.setProgress((int) (activity.remainingTime / 1000));
            // Multiplying by 100L keeps the product in long. For example, progress 30 with max 60
            // gives 50%.
            int percent = (int) ((activity.progressBar.getProgress() * 100L) / activity.progressBar.getMax());
            activity.progressText.setText(percent + "%");
        }
    }

    @Override
    public void onFinish() {
    }
}
