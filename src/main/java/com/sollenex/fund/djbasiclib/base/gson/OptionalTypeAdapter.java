/*
 * Lets Gson read and write Optional fields by delegating the wrapped value to the adapter Gson
 * already has for the type argument. The factory is what gets registered with Gson; it builds one
 * adapter per Optional type, which maps JSON null to absent and back.
 */
package com.sollenex.fund.djbasiclib.base.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sollenex.fund.djbasiclib.base.Optional;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public final class OptionalTypeAdapter<E> extends TypeAdapter
{
    public static final TypeAdapterFactory FACTORY;
    private final TypeAdapter<E> elementAdapter;
    
    public OptionalTypeAdapter(final TypeAdapter<E> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }
    
    @Override
    public final Object read(final JsonReader jsonReader) throws IOException {
        // A JSON null must be consumed with nextNull() before returning, or the reader stays on
        // that token; an element adapter that yields null also ends up absent through
        // fromNullable.
        if (jsonReader.peek() != JsonToken.NULL) {
            return Optional.fromNullable(this.elementAdapter.read(jsonReader));
        }
        jsonReader.nextNull();
        return Optional.absent();
    }
    
    @Override
    public final void write(final JsonWriter jsonWriter, final Object o) throws IOException {
        final Optional optional = (Optional)o;
        // A null reference and an absent value both serialize as JSON null, so both read back as
        // absent.
        if (optional != null && optional.isPresent()) {
            this.elementAdapter.write(jsonWriter, (E)optional.get());
        }
        else {
            jsonWriter.nullValue();
        }
    }
    
    static {
        FACTORY = new TypeAdapterFactory() {
            @Override
            public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
                if (typeToken.getRawType() != Optional.class) {
                    return null;
                }
                // Only the first type argument is used, so the declared type must be
                // parameterized; for example, Optional<String> gets Gson's String adapter.
                return new OptionalTypeAdapter(gson.getAdapter(TypeToken.get(((ParameterizedType)typeToken.getType()).getActualTypeArguments()[0])));
            }
        };
    }
}
