/*
 * Maps a level name, compared case-insensitively, to the matching android.util.Log call under one
 * tag; unknown or null levels are logged as info.
 */
package com.dravelin.CTID.facelivedetection.support;

import android.util.Log;

/**
 * 活体检测日志输出，级别为 "error"、"warn"、"debug"，其余按 info 输出
 */
public class LogUtil {

    private static final String TAG = "CTIDLiveDetect";

    public static void log(String level, String msg) {
        if ("error".equalsIgnoreCase(level)) {
            Log.e(TAG, msg);
        } else if ("warn".equalsIgnoreCase(level)) {
            Log.w(TAG, msg);
        } else if ("debug".equalsIgnoreCase(level)) {
            Log.d(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }
}
