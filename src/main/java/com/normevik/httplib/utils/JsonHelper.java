/*
 * Static helpers that share one Gson instance for converting an object to JSON, JSON to an object,
 * and JSON to an ArrayList.
 */
package com.normevik.httplib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T transToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        // Builds the ArrayList<cls> type at runtime, because a class literal cannot carry the
        // element type. A null result, as Gson gives for null input, becomes an empty list.
        ArrayList<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
