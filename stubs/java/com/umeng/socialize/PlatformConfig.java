package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's PlatformConfig: keeps the keys the app registers per
 * platform (no platform is ever contacted).
 */
public class PlatformConfig {

    private static final Map<String, String[]> CONFIGS = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[] { appId, appSecret });
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("sina", new String[] { appKey, appSecret, redirectUrl });
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qzone", new String[] { appId, appKey });
    }
}
