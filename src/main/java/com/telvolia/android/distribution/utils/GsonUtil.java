/*
 * Parses JSON into any class through one shared Gson instance, reused across calls because Gson is
 * thread-safe.
 */
package com.telvolia.android.distribution.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 将json解析为实体类
     */
    public static <T> T getEntity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
