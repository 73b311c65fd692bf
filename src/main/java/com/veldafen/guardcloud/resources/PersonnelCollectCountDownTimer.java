/*
 * Drives the call-check text during a countdown: each tick shows the remaining seconds and
 * disables it, and finish restores its label and re-enables it.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

/**
 * @ClassName: PersonnelCollectCountDownTimer
 * @Description: 拨打电话验证
 */
class PersonnelCollectCountDownTimer extends CountDownTimer {

	final PersonnelCollectActivity activity;

	PersonnelCollectCountDownTimer(PersonnelCollectActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 29,500 ms left displays 29.
		long seconds = millisUntilFinished / 1000;
		activity.callPhoneText.setText(String.format(activity.getString(R.string.acquiring_call_ongoing), seconds));
		activity.callPhoneText.setEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.callPhoneText.setText(R.string.call_and_check);
		activity.callPhoneText.setEnabled(true);
	}
}
