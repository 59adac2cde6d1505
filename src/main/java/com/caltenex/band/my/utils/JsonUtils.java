/*
 * Converts between JSON text and Java objects with Gson, refusing text that org.json cannot read
 * as a JSON object.
 */
package com.caltenex.band.my.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T json2Bean(String json, Class<T> classOfT) {
        T bean = null;
        // Text that fails the JSONObject check, including a top-level array, returns null instead
        // of throwing.
        if (isJsonValid(json)) {
            Gson gson = new Gson();
            bean = gson.fromJson(json, classOfT);
        }
        return bean;
    }

    private static boolean isJsonValid(String json) {
        boolean valid = true;
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            valid = false;
        }
        return valid;
    }

    public static String bean2Json(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }
}
