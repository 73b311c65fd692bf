/*
 * CountDownTimer used as a ticker: each tick adds one second to the activity's timeLength and
 * shows either the elapsed time or a not-started text.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

class SelfPatrolCountdownTimer extends CountDownTimer {
    final SelfPatrolActivity this$0;

    SelfPatrolCountdownTimer(SelfPatrolActivity this$0, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.this$0 = this$0;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The step is a fixed 1000 ms whatever countDownInterval is; from -2000 the next tick
        // gives -1000 and shows train_unstart_string, and the tick after that reaches 0 and shows
        // the formatted duration.
        this.this$0.timeLength = this.this$0.timeLength + 1000L;
        if (this.this$0.timeLength >= 0L) {
            this.this$0.execStatusText.setText(String.format(this.this$0.getString(R.string.self_patrol_exec_format_string), new Object[]{com.veldafen.util.StringUtils.formatDuration(this.this$0.timeLength)}));
        } else {
            this.this$0.execStatusText.setText(this.this$0.getString(R.string.train_unstart_string));
        }
    }
}
