package com.zalrino.messageplatform.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON for request headers and bodies.
 */
public final class JsonUtil {

    /**
     * Gson instances are thread-safe, so all callers share this one.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * A JSON object as a map; text that is not one gives an empty map.
     */
    public static Map<String, Object> parse(String json) {
        try {
            Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            // Gson returns null for empty or null input, and that too becomes an empty map.
            return map != null ? map : new HashMap<String, Object>();
        } catch (RuntimeException e) {
            return new HashMap<String, Object>();
        }
    }
}
