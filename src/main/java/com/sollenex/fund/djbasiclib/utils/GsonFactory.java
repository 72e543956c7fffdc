package com.sollenex.fund.djbasiclib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollenex.fund.djbasiclib.base.gson.OptionalTypeAdapter;

/**
 * Builds the Gson used for cached JSON: Optional fields are read and written through
 * OptionalTypeAdapter; NaN (a bean's "no value yet") and infinities are written as they are.
 */
public final class GsonFactory {
    public static Gson create() {
        // Without serializeSpecialFloatingPointValues, Gson throws when writing NaN or infinite
        // doubles.
        return new GsonBuilder().registerTypeAdapterFactory(OptionalTypeAdapter.FACTORY).serializeSpecialFloatingPointValues().create();
    }
}
