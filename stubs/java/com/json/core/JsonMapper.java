package com.json.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the app's JSON mapper library (seen under the names com.json.core.JsonMapper,
 * com.json.mapper.JsonMapper and com.common.json.JsonMapper; all callers now use this one): reads
 * and writes JSON by handing on to Gson.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
