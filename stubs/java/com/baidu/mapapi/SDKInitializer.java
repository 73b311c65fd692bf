// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the map stand-ins use to load
// marker images. Nothing is sent anywhere.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The context given to initialize (stand-in helper, not an SDK member), or null before it. */
    public static Context getContext() {
        return appContext;
    }
}
