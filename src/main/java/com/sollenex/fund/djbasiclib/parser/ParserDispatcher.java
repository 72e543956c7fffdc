/*
 * Chooses how to turn a Gson response into a result based on the parser's class. PagedGroupParser
 * and ObjectParser are handled here, working from the response's data member and using their key
 * and type fields. Any other parser receives the whole response converted to an org.json
 * JSONObject. A null parser yields null. Any failure is logged with its stack trace and rethrown
 * wrapped in a RuntimeException.
 */
package com.sollenex.fund.djbasiclib.parser;

import android.text.TextUtils;
import android.util.Log;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

import java.util.Collection;

import org.json.JSONObject;

public final class ParserDispatcher
{
    public static Object parseResponse(ResponseParser<?> responseParser, JsonObject rspJson) {
        if (responseParser == null) {
            return null;
        }
        try {
            if (responseParser instanceof PagedGroupParser) {
                final PagedGroupParser pagedGroupParser = (PagedGroupParser)responseParser;
                final PagedGroup pagedGroup = new PagedGroup();
                // Requires data to be a JSON object. If data is missing, get returns null and this
                // line throws, which leads into the catch below.
                final JsonObject jsonObject = rspJson.get("data").getAsJsonObject();
                if (pagedGroupParser.key != null && jsonObject.has(pagedGroupParser.key) && !(jsonObject.get(pagedGroupParser.key) instanceof JsonNull)) {
                    pagedGroup.addAll((Collection)JsonMapper.getInstance().fromJson(jsonObject.get(pagedGroupParser.key), pagedGroupParser.type));
                }
                if (jsonObject.has("event") && jsonObject.get("event") != null) {
                    pagedGroup.mContent = jsonObject.get("event").toString();
                }
                if (jsonObject.has("total_pages")) {
                    pagedGroup.setMaxPage(jsonObject.get("total_pages").getAsInt());
                }
                if (jsonObject.has("current_page")) {
                    pagedGroup.setCurrentPage(jsonObject.get("current_page").getAsInt());
                }
                if (jsonObject.has("total_items")) {
                    pagedGroup.setTotalCount(jsonObject.get("total_items").getAsInt());
                }
                return pagedGroup;
            }
            if (responseParser instanceof ObjectParser) {
                final ObjectParser objectParser = (ObjectParser)responseParser;
                final JsonElement jsonElement = rspJson.get("data");
                // With key "item", data {"item": {...}} deserializes only the inner object;
                // without a key, the whole data element is mapped.
                if (!TextUtils.isEmpty(objectParser.key)) {
                    return JsonMapper.getInstance().fromJson(jsonElement.getAsJsonObject().get(objectParser.key), objectParser.type);
                }
                return JsonMapper.getInstance().fromJson(jsonElement, objectParser.type);
            }
            else {
                // Round-trips through JSON text so that parsers written against org.json receive
                // the full response, not just data.
                return responseParser.parse(new JSONObject(rspJson.toString()));
            }
        }
        catch (Exception ex) {
            Logger2.log(Log.getStackTraceString(ex));
            throw new RuntimeException(ex);
        }
    }
}
