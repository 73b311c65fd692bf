package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform list (only the platforms the app offers).
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
