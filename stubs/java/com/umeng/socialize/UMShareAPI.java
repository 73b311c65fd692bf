package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK's UMShareAPI: one instance per process; no platform is
 * connected, so it has no activity results to hand on and nothing to release.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
