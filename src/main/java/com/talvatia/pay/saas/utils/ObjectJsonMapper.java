/*
 * Parses JSON text into the given class through one shared Gson.
 */
package com.talvatia.pay.saas.utils;

import com.google.gson.Gson;

/**
 * JSON text to a model.
 */
public class ObjectJsonMapper {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
