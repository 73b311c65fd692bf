/*
 * Runnable that hands the SMS code captured at construction to BaseActivity.onSmsCodeEvent when it
 * runs.
 */
package com.veldafen.guardcloud.resources;

class SmsCodeRunnable implements Runnable {
    final BaseActivity activity;
    final String smsCode;

    SmsCodeRunnable(BaseActivity activity, String smsCode) {
        this.activity = activity;
        this.smsCode = smsCode;
    }

    @Override
    public void run() {
        activity.onSmsCodeEvent(smsCode);
    }

}
