/*
 * Converts between JSON text and objects through one shared Gson instance.
 */
package com.talvatia.pay.baselibrary.util;

import java.util.ArrayList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to objects and back (Gson).
 */
public class ObjectJsonMapper {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * The TypeToken carries the list's element type, which erasure would drop from a plain Class,
     * so Gson builds elements of that type.
     */
    public static <T> List<T> parseJsonList(String json, TypeToken<List<T>> type) {
        return GSON.fromJson(json, type.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
    private static final Gson gson = new Gson();
}
