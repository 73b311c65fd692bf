package com.veldafen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread. One toast is kept and reused, so a new message replaces the one
 * on screen instead of queueing behind it.
 */
public class ToastUtils {

    static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows the text at once; must run on the main thread. */
    static void displayToast(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    private static void post(Context context, CharSequence text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayToast(context, text, duration);
        } else {
            MAIN.post(new ToastShowTask(context, text, duration));
        }
    }

    public static void showShort(Context context, Object text) {
        if (text != null) {
            post(context, String.valueOf(text), Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(Context context, String text) {
        post(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, int resId) {
        if (context != null) {
            post(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, String text) {
        post(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context, int resId) {
        if (context != null) {
            post(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    /** Hides the toast on screen. */
    public static void cancel() {
        MAIN.post(new ToastCancelTask());
    }
}
