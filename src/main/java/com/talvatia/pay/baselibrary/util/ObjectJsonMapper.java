package com.talvatia.pay.baselibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to objects (Gson).
 */
public class ObjectJsonMapper {
    private static final Gson gson = new Gson();

    public static <T> List<T> parseJsonList(String json, TypeToken<List<T>> type) {
        List<T> list = gson.fromJson(json, type.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> T parseJsonObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
