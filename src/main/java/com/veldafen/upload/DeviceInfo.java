package com.veldafen.upload;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Facts about the device: SDK level, a device id for uploads and reports, and whether the soft
 * keyboard is up.
 */
public class DeviceInfo {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The phone's IMEI where the system still hands it out (READ_PHONE_STATE granted, Android 9
     * and older); otherwise the ANDROID_ID, which is stable per app signing key and device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        } catch (RuntimeException e) {
            id = null;
        }
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** Whether an input field currently holds the soft keyboard. */
    public static boolean isKeyboardShown() {
        Context context = currentApplication();
        if (context == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isAcceptingText();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
