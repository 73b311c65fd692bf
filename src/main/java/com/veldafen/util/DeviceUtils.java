package com.veldafen.util;

import android.content.Context;
import android.os.Build;

import com.veldafen.upload.DeviceInfo;

/**
 * Device facts for version checks, report texts and the recogniser.
 */
public class DeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The Android release, e.g. "14". */
    public static String getDeviceInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    /** True on emulators, where the plate recogniser service is not available. */
    public static boolean isEmulator() {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase();
        return fp.startsWith("generic") || fp.contains("unknown") || fp.contains("robolectric")
                || model.contains("emulator") || model.contains("android sdk built for")
                || product.contains("sdk") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
