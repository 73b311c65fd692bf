package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's Config switches.
 */
public class Config {

    /** Whether to open the app store when the platform's app is missing. */
    public static boolean isJumptoAppStore = false;
}
