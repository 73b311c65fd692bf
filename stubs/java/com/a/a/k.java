package com.a.a;

import com.google.gson.Gson;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code Gson} class (short name com.a.a.k), still
 * used by com.veldafen.util.VersionUpdater alone: a thin wrapper that hands the call on to the
 * real com.google.gson.Gson. {@code a(json, classOfT)} reads (fromJson).
 */
public class k {

    final Gson gson;

    public k() {
        gson = new Gson();
    }

    /** fromJson(String, Class) */
    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
