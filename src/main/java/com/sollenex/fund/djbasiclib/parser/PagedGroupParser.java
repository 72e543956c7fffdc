/*
 * Turns a Gson object into a PagedGroup. The list under key is deserialized into type and
 * appended, and paging numbers are copied from fixed member names. ParserDispatcher reads key and
 * type directly and repeats these steps on a response's data object.
 */
package com.sollenex.fund.djbasiclib.parser;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONObject;

public final class PagedGroupParser<T> implements ResponseParser
{
    String key;
    Type type;
    
    public PagedGroupParser(String key, Type type) {
        this.key = key;
        this.type = type;
    }
    
    public final PagedGroup<T> parseGroup(JsonObject json) {
        PagedGroup pagedGroup = new PagedGroup();
        // Skips the list when key is null, absent or JSON null. The group then stays empty, but
        // the paging fields are still filled.
        if (this.key != null && json.has(this.key) && !(json.get(this.key) instanceof JsonNull)) {
            pagedGroup.addAll((Collection)JsonMapper.getInstance().fromJson(json.get(this.key), this.type));
        }
        if (json.has("event") && json.get("event") != null) {
            // The event member is stored as its JSON text, so a string value keeps its surrounding
            // quotes.
            pagedGroup.mContent = json.get("event").toString();
        }
        // Each paging field is optional; getAsInt throws if a present member cannot be read as a
        // number.
        if (json.has("total_pages")) {
            pagedGroup.setMaxPage(json.get("total_pages").getAsInt());
        }
        if (json.has("current_page")) {
            pagedGroup.setCurrentPage(json.get("current_page").getAsInt());
        }
        if (json.has("total_items")) {
            pagedGroup.setTotalCount(json.get("total_items").getAsInt());
        }
        return pagedGroup;
    }
    
    @Override
    public final Object parse(JSONObject jsonObject) {
        return null;
    }
}
