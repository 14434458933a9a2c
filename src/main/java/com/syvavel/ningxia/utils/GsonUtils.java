/*
 * Thin wrapper around one shared default Gson instance for serialising and parsing JSON.
 */
package com.syvavel.ningxia.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonUtils {

    /**
     * Gson instances are thread-safe, so a single static one serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
