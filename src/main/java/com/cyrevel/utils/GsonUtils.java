package com.cyrevel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON text BaseEntry hands on into beans.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * @return the object, or null for empty text
     */
    public static <T> T fromJsonObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Reads a JSON array of clazz objects. The list is always a new, changeable ArrayList; it is
     * empty for empty text and holds the items read so far if the text is not a valid array.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            Log.e("GsonUtils", "fromJsonArray: " + e.getMessage());
        }
        return list;
    }
}
