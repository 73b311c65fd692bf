/*
 * Countdown for the verification-code button. Each tick shows the remaining whole seconds in
 * codeButton and keeps it disabled; when the countdown finishes, the button's label is restored
 * and it is enabled again.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

class RegisterCountdownTimer extends CountDownTimer {
    final RegisterActivity activity;

    RegisterCountdownTimer(RegisterActivity activity,
                           long totalSeconds, long oneSeconds) {
        super(totalSeconds, oneSeconds);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms left shows 59.
        long lastSeconds = millisUntilFinished / 1000;
        activity.codeButton.setText(String.format(activity.getString(R.string.acquiring_vcode_ongoing), lastSeconds));
        activity.codeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.codeButton.setText(R.string.get_vertify_code);
        activity.codeButton.setEnabled(true);
    }
}
