package com.sollenex.android.client.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.android.foundation.b.Parser;

import java.lang.reflect.Type;

/**
 * Maps a response body to the given type; with a key, only that member of the top-level object
 * is mapped (e.g. "statuses", "list", "isSuccess").
 */
public class ResponseParser<T> implements Parser<T> {

    private final String key;
    private final Type type;

    public ResponseParser(Type type) {
        this(null, type);
    }

    public ResponseParser(String key, Type type) {
        this.key = key;
        this.type = type;
    }

    @Override
    public T parse(String result) {
        // Without a key, the whole body is mapped straight to type.
        if (key == null) {
            return JsonMapper.getInstance().fromJson(result, type);
        }
        // A body that is not a JSON object makes Gson throw instead of returning null.
        JsonObject object = JsonMapper.getInstance().fromJson(result, JsonObject.class);
        JsonElement member = object == null ? null : object.get(key);
        // A missing member gives null. A member that is JSON null also ends up as null through
        // Gson.
        return member == null ? null : JsonMapper.getInstance().<T>fromJson(member, type);
    }
}
