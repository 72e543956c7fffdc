package com.sollenex.android.client.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Shared Gson instance for turning response JSON into models and back; Optional fields go
 * through OptionalTypeAdapter (GsonFactory).
 */
public final class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();

    private final Gson gson = com.sollenex.fund.djbasiclib.utils.GsonFactory.create();

    private JsonMapper() {
    }

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
