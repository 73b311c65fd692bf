/*
 * Drives the verification-code button of ActiveAccountActivity during a countdown: each tick shows
 * the remaining seconds and keeps the button disabled, and finishing restores the label and
 * enables it again.
 */
package com.veldafen.guardcloud.resources;

import android.os.CountDownTimer;

class ActiveAccountCountDownTimer extends CountDownTimer {
	
	final ActiveAccountActivity activity;
	
	ActiveAccountCountDownTimer(ActiveAccountActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
    public void onTick(long millisUntilFinished) {
    	// 设置按钮显示获取验证码信息
		long seconds = millisUntilFinished / 1000;
		// Integer division drops the fraction, so 4999 ms left shows as 4.
		activity.vcodeButton.setText(String.format(activity.getString(R.string.acquiring_vcode_ongoing), seconds));
		activity.vcodeButton.setEnabled(false);
    }
    
    @Override
    public void onFinish() {
    	// 重设获取验证码
		activity.vcodeButton.setText(R.string.get_vertify_code);
		activity.vcodeButton.setEnabled(true);
    }
	
}
