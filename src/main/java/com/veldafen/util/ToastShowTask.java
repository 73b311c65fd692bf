/*
 * Runnable that keeps a context, a text and a duration and, when run, passes them to
 * ToastUtils.displayToast, so a toast can be shown from a posted task.
 */
package com.veldafen.util;

import android.content.Context;

final class ToastShowTask implements Runnable {
    final Context context;
    final CharSequence text;
    final int duration;

    ToastShowTask(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtils.displayToast(context, text, duration);
    }
}
