package com.a.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the app's shrunk copy of Gson's {@code Gson} class (short name com.a.a.k): a thin
 * wrapper that hands every call on to the real com.google.gson.Gson. {@code a(json, type)} reads
 * (fromJson), {@code b(obj[, type])} writes (toJson).
 */
public class k {

    final Gson gson;

    public k() {
        this(new Gson());
    }

    k(Gson gson) {
        this.gson = gson;
    }

    /** fromJson(String, Class) */
    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /** fromJson(String, Type) */
    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /** toJson(Object) */
    public String b(Object src) {
        return gson.toJson(src);
    }

    /** toJson(Object, Type) */
    public String b(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
