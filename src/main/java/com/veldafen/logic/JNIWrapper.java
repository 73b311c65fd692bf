/*
 * Declares static native calls that encrypt and decrypt strings with a key and length, plus free,
 * all bound to the version-update native library loaded once at class initialization. A failed
 * load is only logged, after which calling any native method throws UnsatisfiedLinkError.
 */
package com.veldafen.logic;

import com.veldafen.util.StringUtils;

/**
 * JNI封装
 */

public class JNIWrapper {


    private static final String LOG_TAG = "JNIWrapper";


    private String text = "";


    public static final String UPDATE_URL = "http://update.example/pages/check/updateini.aspx?";

    public static final String UPDATE_FILE_NAME = "update.txt";

    public JNIWrapper() {
    }

    public static final String CHEER_TEXT = "Well done,Let's cheer!";


    public native static String encryptString(String text, String textKey, int mixLength);

    public native static String decryptString(String encode, String key, int length);

    public native static void free();

    static {
        try {
            System.loadLibrary("version-update");
        } catch (UnsatisfiedLinkError error) {
            StringUtils.logInfo(LOG_TAG, "load library fail");
        }
    }


}
