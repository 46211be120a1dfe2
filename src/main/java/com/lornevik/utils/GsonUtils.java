package com.lornevik.utils;

import com.google.gson.Gson;

/**
 * Writes objects as JSON text, for saving them in preferences and in upload records.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
