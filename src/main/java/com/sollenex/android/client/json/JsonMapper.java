package com.sollenex.android.client.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sollenex.fund.djbasiclib.utils.GsonFactory;

import java.lang.reflect.Type;

/**
 * Shared Gson instance for turning response JSON into models and back.
 */
public final class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();

    // Optional fields (OptionalPage, RankItem...) are read through OptionalTypeAdapter.
    private final Gson gson = GsonFactory.create();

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
