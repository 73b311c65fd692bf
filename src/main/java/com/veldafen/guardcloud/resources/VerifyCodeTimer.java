/*
 * Countdown for the forgot-password code button: each tick shows the remaining whole seconds and
 * keeps the button disabled, and finishing restores its label and enables it.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

class VerifyCodeTimer extends CountDownTimer {
	final ForgetPwdActivity activity;

	VerifyCodeTimer(ForgetPwdActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59,400 ms left shows 59.
		long time = millisUntilFinished / 1000;
		activity.codeButton.setText(String.format(activity.getString(R.string.acquiring_vcode_ongoing), time));
		activity.codeButton.setEnabled(false);
		
	}

	@Override
	public void onFinish() {
		activity.codeButton.setText(R.string.get_vertify_code);
		activity.codeButton.setEnabled(true);
	}
}
