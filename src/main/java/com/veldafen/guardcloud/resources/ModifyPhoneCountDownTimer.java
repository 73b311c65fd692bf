/*
 * Drives the verification code button during a countdown: each tick shows the remaining seconds
 * and disables it, and finish restores the label and re-enables it.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

/**
 * 
 * @ClassName: ModifyPhoneCountDownTimer
 * @Description: 获取验证码
 * 
 */
class ModifyPhoneCountDownTimer extends CountDownTimer {

	final ModifyPhoneActivity activity;

	ModifyPhoneCountDownTimer(ModifyPhoneActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 59,800 ms shows 59 seconds.
		long seconds = millisUntilFinished / 1000;
		activity.codeBtn.setText(String.format(activity.getString(R.string.acquiring_vcode_ongoing), seconds));
		activity.codeBtn.setEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.codeBtn.setText(R.string.get_vertify_code);
		activity.codeBtn.setEnabled(true);
	}
}
