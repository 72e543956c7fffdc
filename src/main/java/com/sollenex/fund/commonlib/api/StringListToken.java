/*
 * Gson type token for List<String>, subclassed for a readable generic type; it holds an IndexApi.
 */
package com.sollenex.fund.commonlib.api;

import java.util.List;

public final class StringListToken extends com.google.gson.reflect.TypeToken<List<String>> {
    final IndexApi owner;

    public StringListToken(IndexApi indexApi) {
        this.owner = indexApi;
    }
}
